/*
 * Holds the card and account details returned by password verification, which
 * CheckUserPsdResponesData fills through these setters with fastjson. Every field except status
 * and validateStatus is a String, so amounts, dates and codes stay as the server's text and are
 * not parsed here. Callers read the result only through the getters.
 */
package com.eldavik.gmp.hnjxy.virtualcard.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 *  用户密码校验 
 */
public class CheckUserPsdRes implements Serializable {
	/**
	 * This is the starting value of status, and it stays in place when a response has no status
	 * key.
	 */
	@JSONField(serialize = false)
	public static final byte CARDSTATUS_ENABLE = -0x0F;

	private String name;
	private String idNo;
	private String customerid;
	private String outid;
	private String mobile;
	/**
	 * mainFare, subsidyFare and elecronFare are kept as strings, so any sum or comparison over
	 * them needs parsing by the caller.
	 */
	private String mainFare;
	private String subsidyFare;
	private String elecronFare;
	private String lastFareDate;
	private String cardNo;
	private String cardSn;
	private String asn;
	private String dpcode;
	private String cardsfid;
	private String cardType;
	private String regstartyear; //学年起始年份
	private String cardopertype;
	private String cardkind; //卡种分类
	/**
	 * This is the same key that GetUserSecretKeyReq sends, so the value read here can be passed to
	 * that request as it is.
	 */
	private String scardsnr;
	/**
	 * fastjson assigns only the keys present in the JSON, so a reply without status keeps this
	 * default rather than falling to zero.
	 */
	private byte status = CARDSTATUS_ENABLE; //卡状态，默认 -15
	/**
	 * A primitive int, so it starts at 0 and stays 0 when the reply omits the key; it can never be
	 * null.
	 */
	private int validateStatus;

	public String getScardsnr() {
		return scardsnr;
	}

	public void setScardsnr(String scardsnr) {
		this.scardsnr = scardsnr;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdNo() {
		return idNo;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public String getCustomerid() {
		return customerid;
	}

	public void setCustomerid(String customerid) {
		this.customerid = customerid;
	}

	public String getOutid() {
		return outid;
	}

	public void setOutid(String outid) {
		this.outid = outid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMainFare() {
		return mainFare;
	}

	public void setMainFare(String mainFare) {
		this.mainFare = mainFare;
	}

	public String getSubsidyFare() {
		return subsidyFare;
	}

	public void setSubsidyFare(String subsidyFare) {
		this.subsidyFare = subsidyFare;
	}

	public String getElecronFare() {
		return elecronFare;
	}

	public void setElecronFare(String elecronFare) {
		this.elecronFare = elecronFare;
	}

	public String getLastFareDate() {
		return lastFareDate;
	}

	public void setLastFareDate(String lastFareDate) {
		this.lastFareDate = lastFareDate;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardSn() {
		return cardSn;
	}

	public void setCardSn(String cardSn) {
		this.cardSn = cardSn;
	}

	public String getAsn() {
		return asn;
	}

	public void setAsn(String asn) {
		this.asn = asn;
	}

	public String getDpcode() {
		return dpcode;
	}

	public void setDpcode(String dpcode) {
		this.dpcode = dpcode;
	}

	public String getCardsfid() {
		return cardsfid;
	}

	public void setCardsfid(String cardsfid) {
		this.cardsfid = cardsfid;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getRegstartyear() {
		return regstartyear;
	}

	public void setRegstartyear(String regstartyear) {
		this.regstartyear = regstartyear;
	}

	public String getCardopertype() {
		return cardopertype;
	}

	public void setCardopertype(String cardopertype) {
		this.cardopertype = cardopertype;
	}

	public String getCardkind() {
		return cardkind;
	}

	public void setCardkind(String cardkind) {
		this.cardkind = cardkind;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public int getValidateStatus() {
		return validateStatus;
	}

	public void setValidateStatus(int validateStatus) {
		this.validateStatus = validateStatus;
	}
}
