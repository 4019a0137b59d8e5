package com.sollator.xkpsdk.databean;

/**
 * 设备大类
 */
public class DeciveType {

    private int typeid;
    private String typename;

    public int getTypeid() {
        return typeid;
    }

    public String getTypename() {
        return typename;
    }
}
