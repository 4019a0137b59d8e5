/*
 * Carries the details of an order as seven string fields read and written through getters and
 * setters.
 */
package com.sollator.xkpsdk.databean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape and any field
 * change alters it.
 */
public class BathOrderResultBean implements Serializable{
	private String  orderMsg;
	private String  bookCode;
	private String  orderstardt;
	private String  orderstopdt;
	private String  watername;
	public String getConSumeDT() {
		return conSumeDT;
	}

	public void setConSumeDT(String conSumeDT) {
		this.conSumeDT = conSumeDT;
	}

	/**
	 * These two fields are declared after some accessors; field order in the source has no effect
	 * on how the class behaves.
	 */
	private  String  conSumeDT;
	private  String  UpStatusID;

	public String getWatername() {
		return watername;
	}

	public void setWatername(String watername) {
		this.watername = watername;
	}

	public String getBookCode() {
		return bookCode;
	}
	public void setBookCode(String bookCode) {
		this.bookCode = bookCode;
	}
	public String getOrderMsg() {
		return orderMsg;
	}
	public void setOrderMsg(String orderMsg) {
		this.orderMsg = orderMsg;
	}
	public String getOrderstardt() {
		return orderstardt;
	}
	public void setOrderstardt(String orderstardt) {
		this.orderstardt = orderstardt;
	}
	public String getOrderstopdt() {
		return orderstopdt;
	}
	public void setOrderstopdt(String orderstopdt) {
		this.orderstopdt = orderstopdt;
	}

	public String getUpStatusID() {
		return UpStatusID;
	}

	/**
	 * The capitalised field differs from the lower-case parameter, so plain assignment reaches the
	 * field without this.
	 */
	public void setUpStatusID(String upStatusID) {
		UpStatusID = upStatusID;
	}
}
