/*
 * Holds one bill entry as public fields with no accessors; the money amounts are floats, so they
 * carry binary rounding.
 */
package com.sollator.xkpsdk.databean;

import java.io.Serializable;

/**
 * 账单信息
 */
public class BillInfo implements Serializable
{

    private static final long serialVersionUID = 1L;

    /**
     * Stored as a long, so any leading zero in a phone number is lost.
     */
    public long TelPhone;

    // 消费类型
    public String ConsumeType;

    public String DealMark;

    public float DealMoney;

    // 每次消费的金额
    public float XFmoney;

    // 每次消费后的余额
    public float Aftermonery;

    // 操作时间
    public String DealDT;

    // 使用次数
    public int UseCount;

    public float UpMoney;

    public float UpLeadMoney;

    public int PerMoney;

}
