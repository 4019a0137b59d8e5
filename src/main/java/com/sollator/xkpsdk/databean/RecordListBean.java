/*
 * Mutable bean for one withdrawal log entry: an ID, an application time string, an amount and a
 * status. No serialVersionUID is declared, so Java derives one from the class shape, and changing
 * members alters it.
 */
package com.sollator.xkpsdk.databean;

import java.io.Serializable;

/**
 *提现日志
 * 
 */
public class RecordListBean implements Serializable {

	public void setTdivid(int Tdivid) {
		this.Tdivid = Tdivid;
	}

	public void setApplyTime(String ApplyTime) {
		this.ApplyTime = ApplyTime;
	}

	public void setAmount(float Amount) {
		this.Amount = Amount;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	private int Tdivid;
	private String ApplyTime;
	/**
	 * Amount is a float, so it is not an exact decimal; Refund2Bean keeps its amount as a double.
	 */
	private float Amount;
	private int status;


	public int getTdivid() {

		return this.Tdivid;
	}

	public String getApplyTime() {

		return this.ApplyTime;
	}

	public float getAmount() {

		return this.Amount;
	}

	//0：提现失败，1：提现中（审核通过 ），2：提现成功
	public int getStatus() {

		return this.status;
	}
}
