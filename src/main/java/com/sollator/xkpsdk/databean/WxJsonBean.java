/*
 * Mutable bean for the result reported after a WX payment: a success flag and an int marking which
 * client side it came from. successPay defaults to false and types defaults to 0 when never set.
 */
package com.sollator.xkpsdk.databean;

/**
 * 微信支付完成后
 * 接受通过状态
 */
public class WxJsonBean {

	/**
	 * 支付状态:true表示成功
	 */
	private boolean successPay;

	/**
	 * 值 0=微信端 1=大众端
	 */
	private int types;

	public void setSuccessPay(boolean successPay) {
		this.successPay = successPay;
	}

	public void setTypes(int types) {
		this.types = types;
	}

	public boolean isSuccessPay() {
		return successPay;
	}

	public int getTypes() {
		return types;
	}

}
