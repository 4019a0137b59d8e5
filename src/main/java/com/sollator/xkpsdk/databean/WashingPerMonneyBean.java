package com.sollator.xkpsdk.databean;

/**
 * 模式和单价（厘）
 */
public class WashingPerMonneyBean {

    private String typename;
    private String PerMoney;

    public String getTypename() {
        return typename;
    }

    public String getPerMoney() {
        return PerMoney;
    }
}
