package com.sollator.xkpsdk.response;

import com.sollator.xkpsdk.databean.DeviceInfo;

/**
 * 按 SN 查到的设备
 */
public class GetDevBySncodeResponse extends BaseEntity {

    private DeviceInfo data;

    public DeviceInfo getData() {
        return data;
    }
}
