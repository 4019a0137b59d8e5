/*
 * Declares one Retrofit endpoint: a POST to a path under Common.BASE_URL with every parameter sent
 * in the query string, and the body delivered as a String Observable.
 */
package com.sollator.xkpsdk.http;

import com.sollator.xkpsdk.common.Common;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import rx.Observable;

public interface ApiService {

    final String baseUrl = Common.BASE_URL;


    @POST("{id}")
    Observable<String> fetchById(@Path("id") String id,
            @QueryMap Map<String, String> params);
}
