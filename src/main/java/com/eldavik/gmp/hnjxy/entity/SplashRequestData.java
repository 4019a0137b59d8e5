/*
 * Request for service "SY_QD001" that carries no data body and no URL: getDataValue and setUrl
 * both return null.
 */
package com.eldavik.gmp.hnjxy.entity;

import com.alibaba.fastjson.JSON;
import com.eldavik.gmp.hnjxy.net.BaseLoginServiceRequest;

public class SplashRequestData extends BaseLoginServiceRequest {
    @Override
    public JSON getDataValue() {
        return null;
    }

    @Override
    public String getServiceData() {
        return "SY_QD001";
    }

    @Override
    public String setUrl() {
        return null;
    }
}
