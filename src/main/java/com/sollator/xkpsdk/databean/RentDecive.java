package com.sollator.xkpsdk.databean;

import com.sollator.xkpsdk.response.BaseEntity;
import java.util.List;

/**
 * 可租或需押金的设备类型列表
 */
public class RentDecive extends BaseEntity {

    private List<RentDeciveInfo> data;

    public List<RentDeciveInfo> getData() {
        return data;
    }
}
