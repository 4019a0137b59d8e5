/*
 * Request that sends a single clickData string, wrapped in a JSON object under the key clickData,
 * with the service identifier TY_003 and a null URL from setUrl.
 */
package com.eldavik.gmp.hnjxy.entity;

import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.hnjxy.net.BaseLoginServiceRequest;

public class LogServiceAllRequest extends BaseLoginServiceRequest {

    private String clickData;

    public String getClickData() {
        return clickData;
    }

    public void setClickData(String clickData) {
        this.clickData = clickData;
    }

    @Override
    protected JSONObject getDataValue() {
        JSONObject dataValue = new JSONObject();
        dataValue.put("clickData", clickData);
        return dataValue;
    }

    @Override
    public String setUrl(){
        return null;
    }

    @Override
    public String getServiceData() {
        return "TY_003";
    }
}
