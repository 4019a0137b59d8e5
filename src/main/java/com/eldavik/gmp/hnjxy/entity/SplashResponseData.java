/*
 * Reads the "rows" array from the response and binds only its first element to SplashBean; an
 * empty array gives null.
 */
package com.eldavik.gmp.hnjxy.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.hnjxy.net.AbstractResponseData;

public class SplashResponseData extends AbstractResponseData<SplashBean> {
    @Override
    protected SplashBean translateToObject(String jsonStr) {
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        JSONArray array = jsonObject.getJSONArray("rows");
        if(array.size() > 0) {
            // The element is turned back into a string before binding; any later rows are ignored.
            return JSONObject.parseObject(array.get(0).toString(), SplashBean.class);
        }
        return null;
    }
}
