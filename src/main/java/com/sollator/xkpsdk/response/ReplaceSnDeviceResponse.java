/*
 * Extends BaseEntity with a single confuseSecret string, set and read through plain accessors.
 */
package com.sollator.xkpsdk.response;

public class ReplaceSnDeviceResponse extends BaseEntity {
    /**
     * 串口通讯密钥
     */
    private String confuseSecret;

    public String getConfuseSecret() {
        return confuseSecret;
    }

    public void setConfuseSecret(String confuseSecret) {
        this.confuseSecret = confuseSecret;
    }
}
