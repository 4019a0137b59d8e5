/*
 * Builds a password verification request: the caller's password goes out as a one-key JSON body
 * under the USER_PASSWORD_VERIFY service, and the request sets no URL of its own.
 */
package com.eldavik.gmp.hnjxy.virtualcard.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.hnjxy.net.BaseLoginServiceRequest;

/**
 * 用户密码校验
 */
public class CheckUserPsdReq extends BaseLoginServiceRequest {

	private String password;

	@Override
	public JSON getDataValue() {
		// A new object is built on each call, so a later setPassword shows up in the next body; if
		// setPassword was never called, the key holds null.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("password", password);
		return jsonObject;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public String getServiceData() {
		return "USER_PASSWORD_VERIFY";// 用户密码校验
	}

	@Override
	public String setUrl() {
		return null;
	}

}
