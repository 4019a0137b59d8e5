/*
 * Pairs an int device type id with its name through plain getters and setters.
 */
package com.sollator.xkpsdk.databean;

/**
 * 设备类型信息
 */
public class DeviceTypeInfo
{
    private int devTypeID;

    private String devTypeName;

    public int getDevTypeID() {
        return devTypeID;
    }

    public void setDevTypeID(int devTypeID) {
        this.devTypeID = devTypeID;
    }

    public String getDevTypeName() {
        return devTypeName;
    }

    public void setDevTypeName(String devTypeName) {
        this.devTypeName = devTypeName;
    }
}
