package com.sollator.xkpsdk.databean;

/**
 * 押金：类型、名称和金额（厘）
 */
public class DespoitBean {

    private int deposittype;
    private String remark;
    private String savedeposit;

    public int getDeposittype() {
        return deposittype;
    }

    public String getRemark() {
        return remark;
    }

    public String getSavedeposit() {
        return savedeposit;
    }
}
