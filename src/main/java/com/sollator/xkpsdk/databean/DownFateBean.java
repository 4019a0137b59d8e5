/*
 * Holds one set of rate and charging parameters together with a signature string and a downData
 * string, as a plain mutable bean. Every field is private, starts at 0 or null, and is read and
 * written only through its own getter and setter, with no checks or conversions. Its fields match
 * WaterRateInfo's except that WaterRateInfo has id and DevTypeID in place of signature and
 * downData. Unlike WaterRateInfo, this class is not Serializable.
 */
package com.sollator.xkpsdk.databean;

public class DownFateBean {

	/**
	 * Rate1, Rate2 and Rate3 are three separate int rates. No unit or scale is applied here, and
	 * each getter returns exactly the value its setter was given.
	 */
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
	 * ConsumeDT is kept as a String and is never parsed into a date, so its format is whatever the
	 * caller set.
	 */
	private String ConsumeDT;
	private int ChargeMethod;
	private int DevStatusID;
	private int MinTime;
	/**
	 * signature and downData are opaque strings carried as set. Nothing in this class computes the
	 * signature or checks it against downData.
	 */
	private String signature;
	private String downData;

	public int getRate1() {
		return Rate1;
	}
	public void setRate1(int rate1) {
		Rate1 = rate1;
	}
	public int getMinMoney() {
		return MinMoney;
	}
	public void setMinMoney(int minMoney) {
		MinMoney = minMoney;
	}
	public int getRate3() {
		return Rate3;
	}
	public void setRate3(int rate3) {
		Rate3 = rate3;
	}
	public int getRate2() {
		return Rate2;
	}
	public void setRate2(int rate2) {
		Rate2 = rate2;
	}
	public String getDownData() {
		return downData;
	}
	public void setDownData(String downData) {
		this.downData = downData;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public int getAutoDisConTime() {
		return AutoDisConTime;
	}
	public void setAutoDisConTime(int autoDisConTime) {
		AutoDisConTime = autoDisConTime;
	}
	public int getUseCount() {
		return UseCount;
	}
	public void setUseCount(int useCount) {
		UseCount = useCount;
	}
	public int getMinChargeUnit() {
		return MinChargeUnit;
	}
	public void setMinChargeUnit(int minChargeUnit) {
		MinChargeUnit = minChargeUnit;
	}
	public int getAccStatusID() {
		return AccStatusID;
	}
	public void setAccStatusID(int accStatusID) {
		AccStatusID = accStatusID;
	}
	public int getParaTypeID() {
		return ParaTypeID;
	}
	public void setParaTypeID(int paraTypeID) {
		ParaTypeID = paraTypeID;
	}
	public int getPerMoney() {
		return PerMoney;
	}
	public void setPerMoney(int perMoney) {
		PerMoney = perMoney;
	}
	public String getConsumeDT() {
		return ConsumeDT;
	}
	public void setConsumeDT(String consumeDT) {
		ConsumeDT = consumeDT;
	}
	public int getChargeMethod() {
		return ChargeMethod;
	}
	public void setChargeMethod(int chargeMethod) {
		ChargeMethod = chargeMethod;
	}
	public int getDevStatusID() {
		return DevStatusID;
	}
	public void setDevStatusID(int devStatusID) {
		DevStatusID = devStatusID;
	}
	public int getMinTime() {
		return MinTime;
	}
	public void setMinTime(int minTime) {
		MinTime = minTime;
	}
}
