/*
 * Holds three string fields that start as empty strings, so an instance built with the no-arg
 * constructor returns "" rather than null.
 */
package com.sollator.xkpsdk.databean;

public class BathCodeInfo {

	/**
	 * 洗浴编码
	 */
	private String bathCode="";
	
	/**
	 * 是否有洗浴密码
	 */
	private String isbathpasswd="";
	
	/**
	 * 洗浴编码的状态
	 */
	private String status="";

	public BathCodeInfo() {
	}

	/**
	 * Unlike the defaults, any argument passed here can be null, and it is stored as given.
	 */
	public BathCodeInfo(String bathCode, String isbathpasswd, String status) {
		super();
		this.bathCode = bathCode;
		this.isbathpasswd = isbathpasswd;
		this.status = status;
	}

	public String getBathCode() {
		return bathCode;
	}

	public void setBathCode(String bathCode) {
		this.bathCode = bathCode;
	}

	public String getIsbathpasswd() {
		return isbathpasswd;
	}

	public void setIsbathpasswd(String isbathpasswd) {
		this.isbathpasswd = isbathpasswd;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	

}
