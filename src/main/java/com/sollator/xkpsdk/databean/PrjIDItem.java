package com.sollator.xkpsdk.databean;

/**
 * 项目信息（PrjIDItemEntity 的列表项）；getSecret 应答也按它解析
 */
public class PrjIDItem {

    private int error_code;
    private String secret;
    private String PrjName;
    private String PowerList;
    private int PrjID;

    public int getError_code() {
        return error_code;
    }

    public String getSecret() {
        return secret;
    }

    /**
     * 项目名称
     */
    public String getPrjName() {
        return PrjName;
    }

    /**
     * 项目使用列表
     */
    public String getPowerList() {
        return PowerList;
    }

    /**
     * 项目ID
     */
    public int getPrjID() {
        return PrjID;
    }
}
