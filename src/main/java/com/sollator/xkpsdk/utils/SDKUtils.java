/*
 * Holds one shared instance whose setters write the server URL, app id, app secret and home title
 * into static Common fields and return the instance for chaining. init then asks the server for a
 * secret asynchronously and stores it encrypted in MyApp.secretToken. setUrl must come before
 * init, because fetchSecret reads the request URL from Common.BASE_URL.
 */
package com.sollator.xkpsdk.utils;

import com.google.gson.Gson;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.PrjIDItem;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SDKUtils {
    private SDKUtils() {
    }

    /**
     * The holder class is loaded on the first getInstance call, and JVM class initialization
     * creates the instance exactly once.
     */
    static class SingletonHolder {
        private static SDKUtils instance = new SDKUtils();
    }

    public static SDKUtils getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 设置url
     *
     * @param url 服务端根地址
     */
    public SDKUtils setUrl(String url) {
        Common.URL = url;
        // No separator is inserted, so url should end with "/": "base/" becomes "base/appI/api/".
        Common.BASE_URL = url + "appI/api/";
        return SingletonHolder.instance;
    }

    /**
     * 设置appId
     *
     * @param appId 应用id
     */
    public SDKUtils setAppId(String appId) {
        Common.APP_ID = appId;
        return SingletonHolder.instance;
    }

    /**
     * 设置AppSecret
     *
     * @param appSecret 应用密钥
     */
    public SDKUtils setAppSecret(String appSecret) {
        Common.APP_SECRET = appSecret;
        return SingletonHolder.instance;
    }

    /**
     * 首页Title
     *
     * @param HomeTitle 首页标题
     */
    public SDKUtils setHomeTitle(String HomeTitle) {
        Common.HOME_TITLE = HomeTitle;
        return SingletonHolder.instance;
    }

    /**
     * 初始化：向服务端获取secret并加密保存
     */
    public void init() {
        fetchSecret();
    }


    private void fetchSecret() {
        // Each fetch builds its own client with 12-second connect, write and read timeouts and the
        // proxy in MyApp.proxy.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(12, TimeUnit.SECONDS)
                .writeTimeout(12, TimeUnit.SECONDS)
                .readTimeout(12, TimeUnit.SECONDS)
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Delegates to the platform's default hostname check.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                })
                .proxy(MyApp.proxy);

        FormBody requestBody = new FormBody.Builder()
                .add("phoneSystem", "Android")
                .add("version", MyApp.versionName)
                .build();
        OkHttpClient client = builder.build();
        final Request request = new Request.Builder().url(Common.BASE_URL + "getSecret").post(requestBody).build();
        Call call = client.newCall(request);
        // enqueue returns at once and the callbacks run later on an OkHttp worker thread, so init
        // does not block and no secret is stored until the response arrives.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response body can be read only once, so the string is kept and reused for both
                // the check and the parse.
                String s = response.body().string();
                if (CommonUtils.isValidResponse(s)) {
                    PrjIDItem bsphData = new Gson().fromJson(s, PrjIDItem.class);
                    // Only error code 0 stores the secret.
                    if (0 == bsphData.getError_code()) {
                        MyApp.secretToken = CryptUtils.encrypt(bsphData.getSecret() + "", "");
                    }
                }
            }
        });
    }

}
