package com.sollator.xkpsdk.databean;

/**
 * 设备类型及押金/租金（厘）
 */
public class RentDeciveInfo {

    private int typeid;
    private String typename;
    private String dictnum;

    public int getTypeid() {
        return typeid;
    }

    public String getTypename() {
        return typename;
    }

    public String getDictnum() {
        return dictnum;
    }
}
