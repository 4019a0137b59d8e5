package com.sollator.xkpsdk.databean;

import com.sollator.xkpsdk.response.BaseEntity;

/**
 * 空调申诉详情（AirAppealDetai 应答）
 */
public class AirAppealDetailBean extends BaseEntity {

    private Data data;

    public Data getData() {
        return data;
    }

    /** 申诉处理状态、时间和内容 */
    public static class Data {
        private int DealStatusID;
        private String DealTime;
        private String RepContent;

        public int getDealStatusID() {
            return DealStatusID;
        }

        public String getDealTime() {
            return DealTime;
        }

        public String getRepContent() {
            return RepContent;
        }
    }
}
