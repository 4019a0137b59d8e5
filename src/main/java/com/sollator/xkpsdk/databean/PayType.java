/*
 * Mutable bean for a project's recharge-method reply: a result status, an error code, two
 * messages, the project ID and a list of recharge ways. Each field has a plain getter and setter
 * with no checks.
 */
package com.sollator.xkpsdk.databean;

import java.util.List;

/**
 * 项目充值方式实体类
 * 
 */
public class PayType {

	private String error_code;
	/**
	 * success and error_code are Strings, not boolean or int, so callers compare text. Nothing
	 * here fills in or normalises them.
	 */
	private String success;
	private String message;
	private String NoSaveMessage;
	private int PRJID;
	

	/**
	 * getRechargeWay returns the same list reference that was set, or null until it is set.
	 */
	private List<String> RechargeWay;


	public String getNoSaveMessage() {
		return NoSaveMessage;
	}

	public void setNoSaveMessage(String noSaveMessage) {
		NoSaveMessage = noSaveMessage;
	}

	public void setRechargeWay(List<String> rechargeWay) {
		RechargeWay = rechargeWay;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public void setError_code(String error_code) {
		this.error_code = error_code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPRJID(int PRJID) {
		this.PRJID = PRJID;
	}

	public List<String> getRechargeWay() {

		return this.RechargeWay;
	}

	//成功
	public String getSuccess() {
		return this.success;
	}

	public String getError_code() {
		return this.error_code;
	}

	public String getMessage() {
		return this.message;
	}

	public int getPRJID() {
		return this.PRJID;
	}
}
