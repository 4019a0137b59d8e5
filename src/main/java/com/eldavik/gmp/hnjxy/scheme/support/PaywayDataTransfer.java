/*
 * Copies the orderInfo, targetUrl and type entries of the JSON parameter string, each only when
 * present, into the router map as strings. A null or empty string adds nothing, and the method
 * always returns true.
 */
package com.eldavik.gmp.hnjxy.scheme.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.hnjxy.scheme.sdk.AbsSchemeDataTransfer;

import java.util.HashMap;

public class PaywayDataTransfer extends AbsSchemeDataTransfer {

    @Override
    public boolean collectParams(HashMap<String, Object> routerMap, String paramsStr) {
        // TextUtils.isEmpty covers both a null and an empty string.
        if (!TextUtils.isEmpty(paramsStr)) {
            JSONObject resoleObject = JSON.parseObject(paramsStr);
            if (resoleObject.containsKey("orderInfo")) {
                routerMap.put("orderInfo", resoleObject.getString("orderInfo"));
            }

            if (resoleObject.containsKey("targetUrl")) {
                routerMap.put("targetUrl", resoleObject.getString("targetUrl"));
            }

            if (resoleObject.containsKey("type")) {
                routerMap.put("type", resoleObject.getString("type"));
            }
        }
        return true;
    }
}
