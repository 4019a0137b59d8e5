/*
 * Asks for a user's personal secret key under the GET_PERSONAL_SECRETKEY service. The only body
 * key is the scardsnr value set by the caller, and the request has no URL of its own.
 */
package com.eldavik.gmp.hnjxy.virtualcard.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.hnjxy.net.BaseLoginServiceRequest;

/**
 * 获取用户密钥
 */
public class GetUserSecretKeyReq extends BaseLoginServiceRequest {

	private String scardsnr;

	public String getScardsnr() {
		return scardsnr;
	}

	public void setScardsnr(String scardsnr) {
		this.scardsnr = scardsnr;
	}

	@Override
	public JSON getDataValue() {
		// The object is rebuilt on each call; if scardsnr was never set, null is still put as the
		// key's value.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("scardsnr", scardsnr);
		return jsonObject;
	}

	@Override
	public String getServiceData() {
		return "GET_PERSONAL_SECRETKEY";
	}

	@Override
	public String setUrl() {
		return null;
	}

}
