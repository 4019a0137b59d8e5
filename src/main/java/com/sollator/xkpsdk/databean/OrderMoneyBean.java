package com.sollator.xkpsdk.databean;

import com.sollator.xkpsdk.response.BaseEntity;

/**
 * 预约洗浴前的余额检查
 */
public class OrderMoneyBean extends BaseEntity {

    private Data data;

    public Data getData() {
        return data;
    }

    /** 状态和最低金额（厘） */
    public static class Data {
        private String status;
        private int minMoney;

        public String getStatus() {
            return status;
        }

        public int getMinMoney() {
            return minMoney;
        }
    }
}
