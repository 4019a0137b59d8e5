/*
 * Holds a bill entry as private fields behind getters and setters, with more fields than BillInfo
 * and different types for some of them. Setters write the capitalised fields directly because each
 * parameter name differs from its field in case. Nothing is computed or checked, so each getter
 * returns the last value set, or 0 or null if none was set.
 */
package com.sollator.xkpsdk.databean;

/**
 * 账单信息
 */
public class BillInfoBean {
    /**
     * A String here, whereas BillInfo keeps the same value as a float, so copying between the two
     * needs an explicit conversion.
     */
    private String Aftermonery;
    private String ConsumeType;
    private String DealMark;
    /**
     * A String here, whereas BillInfo stores the phone as a long; going through the long drops
     * leading zeros.
     */
    private String TelPhone;
    /**
     * The amounts in this class are doubles, not BillInfo's floats, so a value copied from
     * BillInfo keeps float precision.
     */
    private double DealMoney;



    private String DealDT;
    private int UseCount;
    private double PerMoney;
    private double UpMoney;
    private double UpLeadMoney;
    private int UpState;
    private double XFmoney;
    private String Description;
    private double zSong;
    private int zStag;
    private String areaname;
    private int creditMark;
    private String opName;

    public String getOpName() {
        return opName;
    }

    public void setOpName(String opName) {
        this.opName = opName;
    }

    public int getCreditMark() {

        return creditMark;
    }

    public void setCreditMark(int creditMark) {
        this.creditMark = creditMark;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public int getzStag() {
        return zStag;
    }

    public void setzStag(int zStag) {
        this.zStag = zStag;
    }

    public double getzSong() {
        return zSong;
    }

    public void setzSong(double zSong) {
        this.zSong = zSong;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    /**
     * These setters assign with no this prefix; they only reach the fields because the parameter
     * names start lower-case while the fields start upper-case.
     */
    public void setUpLeadMoney(double upLeadMoney) {
        UpLeadMoney = upLeadMoney;
    }

    public void setUpMoney(double upMoney) {
        UpMoney = upMoney;
    }

    public void setConsumeType(String consumeType) {
        ConsumeType = consumeType;
    }

    public void setUseCount(int useCount) {
        UseCount = useCount;
    }

    public void setDealMark(String dealMark) {
        DealMark = dealMark;
    }

    public void setTelPhone(String telPhone) {
        TelPhone = telPhone;
    }

    public void setDealMoney(double dealMoney) {
        DealMoney = dealMoney;
    }

    public void setXFmoney(double xFmoney) {
        XFmoney = xFmoney;
    }

    public void setDealDT(String dealDT) {
        DealDT = dealDT;
    }

    public void setPerMoney(double perMoney) {
        PerMoney = perMoney;
    }

    public void setUpState(int upState) {
        UpState = upState;
    }

    public void setAftermonery(String aftermonery) {
        Aftermonery = aftermonery;
    }



    public double getUpLeadMoney() {
        return UpLeadMoney;
    }

    public double getUpMoney() {
        return UpMoney;
    }

    public String getConsumeType() {
        return ConsumeType;
    }

    public int getUseCount() {
        return UseCount;
    }

    public String getDealMark() {
        return DealMark;
    }

    public String getTelPhone() {
        return TelPhone;
    }

    public double getDealMoney() {
        return DealMoney;
    }

    public double getXFmoney() {
        return XFmoney;
    }

    public String getDealDT() {
        return DealDT;
    }

    public double getPerMoney() {
        return PerMoney;
    }

    public int getUpState() {
        return UpState;
    }

    public String getAftermonery() {
        return Aftermonery;
    }
}
