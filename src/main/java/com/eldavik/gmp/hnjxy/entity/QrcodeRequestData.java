/*
 * Sends the string given to setCode under the single JSON key "qrContent" for service "QRCODE001";
 * setUrl yields null.
 */
package com.eldavik.gmp.hnjxy.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.hnjxy.net.BaseLoginServiceRequest;

public class QrcodeRequestData extends BaseLoginServiceRequest {

    private String code;

    @Override
    public JSON getDataValue() {
        // code stays null until setCode is called, and that null is what gets put.
        JSONObject object = new JSONObject();
        object.put("qrContent", code);
        return object;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getServiceData() {
        return "QRCODE001";
    }

    @Override
    public String setUrl() {
        return null;
    }
}
