/*
 * Builds, once per process, the Retrofit instance that every ApiService call goes through. Its
 * OkHttp client has 12-second timeouts, a 100 MB disk cache steered by CacheInterceptor, TLS built
 * from MyApp.certificates and MyApp's proxy. An interceptor appends phoneSystem, version and
 * secretToken to each request URL. getInstance creates the client lazily with double-checked
 * locking, and getApiService turns the ApiService interface into a callable implementation.
 */
package com.sollator.xkpsdk.http;

import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.converter.ResponseConverterFactory;
import com.sollator.xkpsdk.utils.EncryptUtils;
import com.sollator.xkpsdk.utils.SslUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import retrofit2.Retrofit;

public class RetrofitClient {
    private Retrofit retrofit;



    private RetrofitClient() {

        HttpLoggingInterceptor bodyinterceptor = new HttpLoggingInterceptor();
        bodyinterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        File cacheDir = new File(MyApp.getInstance().getCacheDir(),"OkHttpCache");

        // Cache 的大小是 100M
        long cacheSize = 100 * 1024 * 1024;


        // 100 * 1024 * 1024 = 104857600 bytes; OkHttp evicts older entries once the directory
        // grows past that.
        Cache cache = new Cache(cacheDir,cacheSize);

        // Application interceptors run in the order they are added, so the logger sees each
        // request before the common parameters are appended. CacheInterceptor runs as a network
        // interceptor, nearest the wire.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(12L, TimeUnit.SECONDS)
                .writeTimeout(12L, TimeUnit.SECONDS)
                .readTimeout(12L, TimeUnit.SECONDS)
                .addNetworkInterceptor(new CacheInterceptor())
                .addInterceptor(bodyinterceptor)
                .cache(cache)
                .proxy(MyApp.proxy)
                .sslSocketFactory(SslUtils.createSocketFactory(MyApp.certificates))
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return Boolean.valueOf(HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session));
                    }
                })
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain)
                            throws IOException {
                        Request request = chain.request();
                        Request newRequest = RetrofitClient.this.appendCommonParams(request);
                        okhttp3.Response response = chain.proceed(newRequest.newBuilder().build());
                        return response;
                    }
                }).build();

        retrofit = new Retrofit.Builder()
                        .baseUrl(ApiService.baseUrl)
                        .client(client)
                        .addConverterFactory(ResponseConverterFactory.create())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .build();
    }

    /**
     * Adds or replaces the three common query parameters; a URL that already has version=x gets
     * that value replaced, not duplicated. The encoded setter takes each value as already-encoded
     * text, so the output of EncryptUtils.encode goes into the URL as is.
     */
    private Request appendCommonParams(Request request) {
        HttpUrl.Builder urlBuilder = null;

        try {
            urlBuilder = request.url().newBuilder()
                       .setEncodedQueryParameter("phoneSystem", "Android")
                       .setEncodedQueryParameter("version", MyApp.versionName)
                       .setEncodedQueryParameter("secretToken", EncryptUtils.encode(MyApp.secretToken, "UTF-8"));


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The method and body are carried over unchanged; only the URL differs from the incoming
        // request.
        Request newRequest = request.newBuilder().method(request.method(), request.body()).url(urlBuilder.build()).build();


        return newRequest;
    }

    /**
     * volatile makes a fully built instance visible to threads that read it outside the lock.
     */
    private volatile static RetrofitClient instance = null;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building a client.
     */
    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    public ApiService getApiService() {

        return (ApiService)retrofit.create(ApiService.class);
    }

}
