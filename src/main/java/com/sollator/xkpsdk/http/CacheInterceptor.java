/*
 * OkHttp network interceptor that rewrites Cache-Control so the shared cache serves stored replies
 * while the device is offline.
 */
package com.sollator.xkpsdk.http;

import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.common.Common;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheInterceptor implements Interceptor {

    public CacheInterceptor() {
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // 无网络时强制使用缓存
        request = !Common.isNetWorkConnected(MyApp.getInstance()) ? request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build():request;
        Response response = chain.proceed(request);
        if(Common.isNetWorkConnected(MyApp.getInstance())) {
            response = response.newBuilder().header("Cache-Control", "public, max-age=" + 0).removeHeader("Pragma").build();
        } else {
            response = response.newBuilder().header("Cache-Control", "public, only-if-cached, max-stale=" + 1814400).removeHeader("Pragma").build();
        }

        return response;
    }
}
