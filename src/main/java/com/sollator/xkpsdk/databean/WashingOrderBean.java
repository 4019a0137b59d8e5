package com.sollator.xkpsdk.databean;

import com.sollator.xkpsdk.response.BaseEntity;

/**
 * 当前的设备预约
 */
public class WashingOrderBean extends BaseEntity {

    private int DevBigtypeId;
    private String DevtypeName;
    private int Hhastime;

    public int getDevBigtypeId() {
        return DevBigtypeId;
    }

    public String getDevtypeName() {
        return DevtypeName;
    }

    public int getHhastime() {
        return Hhastime;
    }
}
