/*
 * Extends BaseEntity with two strings, DevID and confuseSecret, from a device registration reply;
 * both are read and written only through plain accessors.
 */
package com.sollator.xkpsdk.response;

public class RegisterSnDeviceResponse extends BaseEntity {
    /**
     * 设备机身号
     */
    private String DevID;
    /**
     * 串口通讯密钥
     */
    private String confuseSecret;

    public String getDevID() {
        return DevID;
    }

    public void setDevID(String DevID) {
        this.DevID = DevID;
    }

    public String getConfuseSecret() {
        return confuseSecret;
    }

    public void setConfuseSecret(String confuseSecret) {
        this.confuseSecret = confuseSecret;
    }
}
