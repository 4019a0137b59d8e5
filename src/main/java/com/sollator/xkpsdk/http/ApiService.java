package com.sollator.xkpsdk.http;

import com.sollator.xkpsdk.common.Common;

import java.util.Map;

import unnamed.csk;
import unnamed.cso;
import unnamed.csq;
import unnamed.csx;

public interface ApiService {

    /**
     * RetrofitClient reads this once, when the single client is built.
     */
    final String baseUrl = Common.BASE_URL;


    @csk(a = "{id}")
    csx<String> fetchById(@cso(a = "id") String id,
            @csq Map<String, String> params);
}
