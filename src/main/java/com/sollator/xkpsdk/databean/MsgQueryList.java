package com.sollator.xkpsdk.databean;

import com.sollator.xkpsdk.response.BaseEntity;

import java.util.List;

/**
 * 首页推广信息列表（querySpread 应答）
 */
public class MsgQueryList extends BaseEntity {

    private List<MsgQuerySpread> data;

    public List<MsgQuerySpread> getData() {
        return data;
    }
}
