package com.sollator.xkpsdk.databean;

/**
 * 设备大类
 */
public class DeciveType {

    private int typeid;

    public int getTypeid() {
        return typeid;
    }
}
