package com.sollator.xkpsdk.databean;

/**
 * 可注册的设备类型
 */
public class DeciveInfo2 {

    private String typename2;
    private int devtypeid;

    public String getTypename2() {
        return typename2;
    }

    public int getDevtypeid() {
        return devtypeid;
    }
}
