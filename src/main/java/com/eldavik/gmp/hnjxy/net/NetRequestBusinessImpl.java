package com.eldavik.gmp.hnjxy.net;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.eldavik.gmp.hnjxy.commonlib.http.exception.NetException;

import java.util.Map;

import unnamed.AppLog;
import unnamed.DataCrypto;
import unnamed.HttpCallback;
import unnamed.HttpClient;
import unnamed.HttpRequest;
import unnamed.HttpResponse;
import unnamed.JsonUtils;
import unnamed.ResponseCallback;

/**
 * 封装网络请求
 */
public class NetRequestBusinessImpl implements HttpClient, LifecycleObserver {
    private static final Object LOCK = new Object();
    /**
     * 请求的标记,可以通过该字段手动停止网络请求
     */
    private Object tag;

    private final HttpRequest.Builder httpClient;
    /**
     * onSuccess, onFailure and onError are posted here so they run on the main thread.
     * createResponseData and parsing stay on the HTTP callback thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());


    public NetRequestBusinessImpl() {
        this.httpClient = new HttpRequest.Builder();
    }

    /**
     * The tag is attached to every request built here so cancelAll can cancel them together. With
     * the no-arg constructor the tag is null.
     */
    public NetRequestBusinessImpl(Object tag) {
        this.tag = tag;
        this.httpClient = new HttpRequest.Builder().tag(tag);
    }

    @Override
    public <T> T request(RequestData params, ResponseData<T> callback) throws Exception {
        try {
            String url = System.getProperty("service.example", "https://service.example") + params.getrequestMethod();
            AppLog.debug("同步request: url= " + url + "  params= " + params.toJsonString());
            HttpResponse response = httpClient.url(url).build().executor().postJson(params.toJsonString());
            AppLog.debug("同步 ResponseContent= " + response.getContent());
            callback.toObjectFromJson(response.getContent());
        } catch (NetException e) {
            e.printStackTrace();
            throw e;
        }
        return callback.getResultData();
    }

    @Override
    public void requestAsync(RequestData params, ResponseCallback callback) {
        String url;
        // A non-null setUrl replaces the whole URL, not only the path.
        if (params.setUrl() != null) {
            url = params.setUrl();
        } else {
            url = System.getProperty("service.example", "https://service.example") + params.getrequestMethod();
        }

        AppLog.debug("异步request: url= " + url + "  params= " + params.toJsonString());
        String jsonString = params.toJsonString();
        // Only BaseLoginServiceRequest bodies are encrypted; other requests are posted as plain
        // JSON.
        if (params instanceof BaseLoginServiceRequest) {
            jsonString = DataCrypto.encrypt(jsonString);
            AppLog.debug("加密后的post数据为：" + jsonString);
        }
        // A null body is reported to the caller through onFailure.
        if (jsonString == null) {
            AppLog.debug("加密出现异常...");
            mainHandler.post(() -> callback.onFailure("加密出现异常..."));
            return;
        }
        httpClient.url(url).build().executor().postJsonAsync(jsonString, new HttpCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                String resultData = response.getContent();
                Log.d("请求后返回原始数据：", resultData);
                ResponseData responseData = callback.createResponseData();
                // A reply that can't be read (empty, not JSON) reaches the caller as an error.
                try {
                    responseData.toObjectFromJson(resultData);
                } catch (RuntimeException e) {
                    mainHandler.post(() -> callback.onError(e));
                    return;
                }
                // Success is decided by resultCode alone.
                if (responseData.getResultCode() == 0) {
                    mainHandler.post(() -> deliverSuccess(callback, responseData));
                } else {
                    mainHandler.post(() -> deliverFailure(callback, responseData));
                }
            }

            private void deliverSuccess(ResponseCallback callback, ResponseData responseData) {
                callback.onSuccess(responseData.getResultData());
            }

            private void deliverFailure(ResponseCallback callback, ResponseData responseData) {
                callback.onFailure(responseData.getResultMessage());
            }

            @Override
            public void onFailure(NetException e) {
                AppLog.error("onFailure==" + e.getMessage());
                mainHandler.post(() -> deliverFailure(callback, e));
            }

            private void deliverFailure(ResponseCallback callback, NetException e) {
                callback.onFailure(e.getMessage());
            }
        });
    }

    @Override
    public <T> T request(String urlPath, Map<String, Object> param, ResponseData<T> callback) throws Exception {
        try {
            String url = System.getProperty("service.example", "https://service.example") + urlPath;
            AppLog.debug("同步form: url= " + url + "  params= " + JsonUtils.toJson(param));
            HttpResponse response = httpClient.url(url).build().executor().postForm(param);
            callback.toObjectFromJson(response.getContent());
        } catch (NetException e) {
            e.printStackTrace();
            throw e;
        }
        return callback.getResultData();
    }

    @Override
    public void requestAsync(String urlPath, Map<String, Object> params, ResponseCallback callback) {
        String url = System.getProperty("service.example", "https://service.example") + urlPath;
        AppLog.debug("异步form: url= " + url + "  params= " + JsonUtils.toJson(params));
        httpClient.url(url).build().executor().postFormAsync(params, new HttpCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                ResponseData responseData = callback.createResponseData();
                try {
                    responseData.toObjectFromJson(response.getContent());
                } catch (RuntimeException e) {
                    mainHandler.post(() -> callback.onError(e));
                    return;
                }
                // Form requests report onSuccess for resultCode 0 and onFailure otherwise.
                if (responseData.getResultCode() == 0) {
                    mainHandler.post(() -> deliverSuccess(callback, responseData));
                } else {
                    mainHandler.post(() -> callback.onFailure(responseData.getResultMessage()));
                }
            }

            private void deliverSuccess(ResponseCallback callback, ResponseData responseData) {
                callback.onSuccess(responseData.getResultData());
            }

            private void deliverFailure(ResponseCallback callback, NetException e) {
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onFailure(NetException e) {
                mainHandler.post(() -> deliverFailure(callback, e));
            }
        });
    }

    @Override
    public void cancelAll() {
        // Cancels requests that carry this instance's tag.
        this.httpClient.build().executor().cancel(this.tag);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        cancelAll();
    }


}
