package com.eldavik.gmp.hnjxy.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.hnjxy.net.BaseLoginServiceRequest;

/**
 * 上报位置信息
 */
public class LocationRequestData extends BaseLoginServiceRequest {

    private String latitude;
    private String longitude;

    @Override
    public JSON getDataValue() {
        JSONObject object = new JSONObject();
        object.put("latitude", latitude);
        object.put("longitude", longitude);
        return object;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @Override
    public String getServiceData() {
        return "LOCATION_UPLOAD";
    }

    @Override
    public String setUrl() {
        return null;
    }
}
