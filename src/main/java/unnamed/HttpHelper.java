package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.sollator.xkpsdk.MyApp;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 表单 POST 请求，应答体（字符串）交给回调
 */
public class HttpHelper {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void post(String url, RequestParams params, final ResultCallback<Object> callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (String[] param : params.params) {
            body.add(param[0], param[1]);
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(12, TimeUnit.SECONDS)
                .writeTimeout(12, TimeUnit.SECONDS)
                .readTimeout(12, TimeUnit.SECONDS)
                .proxy(MyApp.proxy)
                .build();
        client.newCall(new Request.Builder().url(url).post(body.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e, 0, e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String message = response.message();
                final String text = response.body().string();
                final boolean ok = response.isSuccessful();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onSuccess(text);
                        } else {
                            callback.onFailure(null, code, message);
                        }
                    }
                });
            }
        });
    }
}
