package com.sollator.xkpsdk.databean;

import com.sollator.xkpsdk.response.BaseEntity;

import java.util.List;

/**
 * 推送消息列表（queryPushMsg 应答）
 */
public class MsgPushResult extends BaseEntity {

    private List<MsgPush> data;

    public List<MsgPush> getData() {
        return data;
    }
}
