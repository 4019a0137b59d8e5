package unnamed;

import com.eldavik.gmp.hnjxy.commonlib.http.exception.NetException;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A POST to one URL through a shared OkHttp client, with a JSON or form body, waited for or not.
 * An HTTP error status counts as a failure, like a network error.
 */
public class HttpRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String url;
    private final Object tag;

    private HttpRequest(String url, Object tag) {
        this.url = url;
        this.tag = tag;
    }

    public static class Builder {
        private Object tag;
        private String url;

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(url, tag);
        }
    }

    public HttpRequest executor() {
        return this;
    }

    public HttpResponse postJson(String json) throws NetException {
        return execute(post(RequestBody.create(JSON, json)));
    }

    public void postJsonAsync(String json, HttpCallback callback) {
        enqueue(post(RequestBody.create(JSON, json)), callback);
    }

    public HttpResponse postForm(Map<String, Object> params) throws NetException {
        return execute(post(form(params)));
    }

    public void postFormAsync(Map<String, Object> params, HttpCallback callback) {
        enqueue(post(form(params)), callback);
    }

    /** Cancels the waiting and running requests built with this tag; a null tag names none. */
    public void cancel(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : CLIENT.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : CLIENT.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    private Request post(RequestBody body) {
        return new Request.Builder().url(url).tag(tag).post(body).build();
    }

    private static RequestBody form(Map<String, Object> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            form.add(param.getKey(), String.valueOf(param.getValue()));
        }
        return form.build();
    }

    private static HttpResponse execute(Request request) throws NetException {
        try (Response response = CLIENT.newCall(request).execute()) {
            return read(response);
        } catch (IOException e) {
            throw new NetException(e.toString());
        }
    }

    private static void enqueue(Request request, final HttpCallback callback) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(new NetException(e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                HttpResponse answer;
                try (Response r = response) {
                    answer = read(r);
                } catch (IOException e) {
                    callback.onFailure(new NetException(e.toString()));
                    return;
                } catch (NetException e) {
                    callback.onFailure(e);
                    return;
                }
                callback.onResponse(answer);
            }
        });
    }

    private static HttpResponse read(Response response) throws IOException, NetException {
        if (!response.isSuccessful()) {
            throw new NetException("HTTP " + response.code());
        }
        return new HttpResponse(response.body().string());
    }
}
