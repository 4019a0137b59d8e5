/*
 * Serializable record of one water card rate setting. It holds the same rate and charging fields
 * as DownFateBean, plus a device type ID and a nullable Long id. An instance can be built empty,
 * which leaves every int at 0 and both ConsumeDT and id null, or from all sixteen values at once.
 * After that, each field changes only through its setter, and no method checks or converts a
 * value.
 */
package com.sollator.xkpsdk.databean;

import java.io.Serializable;

/**
 *水卡费率信息
 * 
 */
public class WaterRateInfo implements Serializable {

    /**
     * Fixed at -3L; changing it makes instances serialized before the change fail to deserialize
     * with an InvalidClassException.
     */
    private static final long serialVersionUID = -3L;

    /**
     * The arguments are positional, and the rates arrive as Rate1, MinMoney, Rate3, Rate2. So new
     * WaterRateInfo(id, 10, 50, 30, 20, ...) sets Rate3 to 30 and Rate2 to 20. Fourteen of the
     * parameters are int, so the compiler cannot catch a value passed in the wrong slot. DevTypeID
     * comes last, after MinTime.
     */
    public WaterRateInfo(Long id, int Rate1, int MinMoney, int Rate3, int Rate2,
                        int AutoDisConTime, int UseCount, int MinChargeUnit, int AccStatusID,
                        int ParaTypeID, int PerMoney, String ConsumeDT, int ChargeMethod,
                        int DevStatusID, int MinTime, int DevTypeID) {
        // id is a boxed Long, so a null argument passes through and getId later returns null.
        this.id = id;
        this.Rate1 = Rate1;
        this.MinMoney = MinMoney;
        this.Rate3 = Rate3;
        this.Rate2 = Rate2;
        this.AutoDisConTime = AutoDisConTime;
        this.UseCount = UseCount;
        this.MinChargeUnit = MinChargeUnit;
        this.AccStatusID = AccStatusID;
        this.ParaTypeID = ParaTypeID;
        this.PerMoney = PerMoney;
        this.ConsumeDT = ConsumeDT;
        this.ChargeMethod = ChargeMethod;
        this.DevStatusID = DevStatusID;
        this.MinTime = MinTime;
        this.DevTypeID = DevTypeID;
    }

    /**
     * The empty constructor leaves every int field at 0 and ConsumeDT and id at null until the
     * setters are called.
     */
    public WaterRateInfo() {
    }

    public void setRate1(int Rate1) {
        this.Rate1 = Rate1;
    }

    public void setMinMoney(int MinMoney) {
        this.MinMoney = MinMoney;
    }

    public void setRate3(int Rate3) {
        this.Rate3 = Rate3;
    }

    public void setRate2(int Rate2) {
        this.Rate2 = Rate2;
    }

    public void setAutoDisConTime(int AutoDisConTime) {
        this.AutoDisConTime = AutoDisConTime;
    }

    public void setUseCount(int UseCount) {
        this.UseCount = UseCount;
    }

    public void setMinChargeUnit(int MinChargeUnit) {
        this.MinChargeUnit = MinChargeUnit;
    }

    public void setAccStatusID(int AccStatusID) {
        this.AccStatusID = AccStatusID;
    }

    public void setParaTypeID(int ParaTypeID) {
        this.ParaTypeID = ParaTypeID;
    }

    public void setPerMoney(int PerMoney) {
        this.PerMoney = PerMoney;
    }

    public void setConsumeDT(String ConsumeDT) {
        this.ConsumeDT = ConsumeDT;
    }

    public void setChargeMethod(int ChargeMethod) {
        this.ChargeMethod = ChargeMethod;
    }

    public void setDevStatusID(int DevStatusID) {
        this.DevStatusID = DevStatusID;
    }

    public void setMinTime(int MinTime) {
        this.MinTime = MinTime;
    }

    private int Rate1;
    private int MinMoney;
    private int Rate3;
    private int Rate2;
    private int AutoDisConTime;
    private int UseCount;
    private int MinChargeUnit;
    private int AccStatusID;
    private int ParaTypeID;
    private int PerMoney;
    /**
     * DevTypeID has no counterpart in DownFateBean. It is set only by the full constructor or by
     * setDevTypeID.
     */
    private int DevTypeID;
    /**
     * ConsumeDT is stored as a String and is never parsed into a date.
     */
    private String ConsumeDT;
    private int ChargeMethod;
    private int DevStatusID;
    private int MinTime;
    /**
     * Unlike the int fields, which default to 0, this field defaults to null. Unboxing getId()
     * into a long throws NullPointerException when no id was set.
     */
    private Long id;

    public int getRate1() {

        return this.Rate1;
    }

    public int getMinMoney() {

        return this.MinMoney;
    }

    public int getRate3() {

        return this.Rate3;
    }

    public int getRate2() {

        return this.Rate2;
    }

    public int getAutoDisConTime() {

        return this.AutoDisConTime;
    }

    public int getUseCount() {

        return this.UseCount;
    }

    public int getMinChargeUnit() {

        return this.MinChargeUnit;
    }

    public int getAccStatusID() {

        return this.AccStatusID;
    }

    public int getParaTypeID() {

        return this.ParaTypeID;
    }

    public int getPerMoney() {

        return this.PerMoney;
    }

    public String getConsumeDT() {

        return this.ConsumeDT;
    }

    public int getChargeMethod() {

        return this.ChargeMethod;
    }

    public int getDevStatusID() {

        return this.DevStatusID;
    }

    public int getMinTime() {

        return this.MinTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getDevTypeID() {
        return DevTypeID;
    }

    public void setDevTypeID(int devTypeID) {
        DevTypeID = devTypeID;
    }
}
