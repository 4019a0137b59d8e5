/*
 * Stores the url field of the JSON parameter string under webpath and keeps whatever title the map
 * already has; a null or empty string leaves webpath unset.
 */
package com.eldavik.gmp.hnjxy.scheme.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.hnjxy.scheme.sdk.AbsSchemeDataTransfer;

import java.util.HashMap;

/**
 * 打开H5页面
 */


public class WebBrowserDataTransfer extends AbsSchemeDataTransfer {

    @Override
    public boolean collectParams(HashMap<String, Object> routerMap, String paramsStr) {
        // Putting title back with its own value changes nothing, except that a missing title
        // becomes a key mapped to null.
        Object title = routerMap.get("title");
        routerMap.put("title", title);
        if (!TextUtils.isEmpty(paramsStr)) {
            JSONObject jsonObject = JSON.parseObject(paramsStr);
            routerMap.put("webpath", jsonObject.getString("url"));
        }
        return true;
    }
}
