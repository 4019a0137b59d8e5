/*
 * Mutable bean carrying WX payment parameters returned for a recharge: app ID, partner ID, prepay
 * ID, package, nonce string, time stamp and signature. It also carries a success flag, an error
 * code and a message. Every setter copies its argument into the matching field without checks, and
 * every getter returns that field unchanged. Nothing in this class builds or verifies paySign.
 */
package com.sollator.xkpsdk.databean;

/**
 * 微信支付参数封装
 * 
 * 
 */
public class WXPayInfo {

	public void setMsg(String Msg) {
		this.msg = Msg;
	}

	public void setTimeStamp(String TimeStamp) {
		this.timeStamp = TimeStamp;
	}

	public void setPaySign(String PaySign) {
		this.paySign = PaySign;
	}

	public void setSuccess(String Success) {
		this.success = Success;
	}

	public void setAppId(String AppId) {
		this.appId = AppId;
	}

	/**
	 * error_code is the only int field; all the others, including success, are Strings.
	 */
	public void setError_code(int error_code) {
		this.error_code = error_code;
	}

	public void setPrepayid(String Prepayid) {
		this.prepayid = Prepayid;
	}

	public void setPartnerid(String Partnerid) {
		this.partnerid = Partnerid;
	}

	/**
	 * The field is named packages because package is a reserved word in Java and cannot be used as
	 * a field name.
	 */
	public void setPackages(String Packages) {
		this.packages = Packages;
	}

	public void setNonceStr(String NonceStr) {
		this.nonceStr = NonceStr;
	}

	/**
	 *充值异常提示
	 */
	private String msg;

	//字段TimeStamp：“” 数据类型：String

	private String timeStamp;
	/**
	 签名
	 */

	private String paySign;
	/**
	 *充值成功判断
	 */

	private String success;
	/**
	 * APPID
	 */
	private String appId;
	/**
	 * 错误的代码
	 */
	private int error_code;
	/**
	 * 微信订单号
	 */
	private String prepayid;
	/**
	 * 商户ID
	 */
	private String partnerid;
	/**
	 *扩展字段 
	 *该值为:Sign=WXPay
	 */
	private String packages;
	/**
	 * 随机字符串
	 */
	private String nonceStr;

	//充值异常提示

	public String getMsg() {

		return this.msg;
	}

	// 字段TimeStamp：“” 数据类型：String

	public String getTimeStamp() {

		return this.timeStamp;
	}

	//签名

	public String getPaySign() {

		return this.paySign;
	}

	//充值成功判断

	public String getSuccess() {

		return this.success;
	}

	//ID
	public String getAppId() {

		return this.appId;
	}

	public int getError_code() {

		return this.error_code;
	}

	//微信订单号

	public String getPrepayid() {

		return this.prepayid;
	}

	//商户ID
	public String getPartnerid() {

		return this.partnerid;
	}

	//该值为  Sign=WXPay

	public String getPackages() {

		return this.packages;
	}

	//随机字符串
	public String getNonceStr() {

		return this.nonceStr;
	}
}
