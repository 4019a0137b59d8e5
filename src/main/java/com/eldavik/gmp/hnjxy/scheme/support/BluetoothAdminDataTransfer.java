/*
 * Parses the JSON parameter string and copies its title and app_url entries, each only when
 * present, into the router map as strings. A parse result of null leaves the map unchanged, and
 * the method returns true in every case.
 */
package com.eldavik.gmp.hnjxy.scheme.support;

import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.hnjxy.scheme.sdk.AbsSchemeDataTransfer;

import java.util.HashMap;

public class BluetoothAdminDataTransfer extends AbsSchemeDataTransfer {

    @Override
    public boolean collectParams(HashMap<String, Object> routerMap, String paramsStr) {
        JSONObject resoleObject = JSONObject.parseObject(paramsStr);
        if (resoleObject == null) {
            return true;
        }
        if (resoleObject.containsKey("title")) {
            routerMap.put("title", resoleObject.getString("title"));
        }

        if (resoleObject.containsKey("app_url")) {
            routerMap.put("app_url", resoleObject.getString("app_url"));
        }
        return true;
    }
}
