/*
 * Has the same three fields as BathWaterMeterInfo, but the two classes are unrelated types, so
 * converting between them means copying each field by hand.
 */
package com.sollator.xkpsdk.databean;

/**
 * 业务数据实体类
 */
public class DevOrderInfoBean {
    private int waterMater;
    private String waterName;
    private int status;

    public void setWaterMater(int waterMater) {
        this.waterMater = waterMater;
    }

    public void setWaterName(String waterName) {
        this.waterName = waterName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getWaterMater() {
        return waterMater;
    }

    public String getWaterName() {
        return waterName;
    }

    public int getStatus() {
        return status;
    }
}
