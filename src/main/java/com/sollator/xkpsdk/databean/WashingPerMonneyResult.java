package com.sollator.xkpsdk.databean;

import com.sollator.xkpsdk.response.BaseEntity;

/**
 * 模式单价应答
 */
public class WashingPerMonneyResult extends BaseEntity {

    private WashingPerMonneyBean data;

    public WashingPerMonneyBean getData() {
        return data;
    }
}
