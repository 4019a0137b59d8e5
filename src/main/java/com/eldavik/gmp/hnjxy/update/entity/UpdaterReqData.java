/*
 * Builds the version-check request body: appType and appVersionCode default to 0, are set through
 * chainable setters, and are written as a two-field JSON object sent to the /api/checkVersion
 * path.
 */
package com.eldavik.gmp.hnjxy.update.entity;

import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.hnjxy.net.RequestData;

public class UpdaterReqData implements RequestData{

    private int appType = 0;

    private int appVersionCode = 0;

    public int getAppType() {
        return appType;
    }

    public UpdaterReqData setAppType(int appType) {
        this.appType = appType;
        return this;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public UpdaterReqData setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
        return this;
    }

    @Override
    public String toJsonString() {
        // For example, setAppType(1).setAppVersionCode(12) gives a JSON object with appType 1 and
        // appVersionCode 12.
        JSONObject itemJson = new JSONObject();
        itemJson.put("appType", this.appType);
        itemJson.put("appVersionCode", this.appVersionCode);
        return itemJson.toJSONString();
    }

    @Override
    public String getrequestMethod() {
        return "/api/checkVersion";
    }

    @Override
    public String setUrl() {
        return null;
    }
}
