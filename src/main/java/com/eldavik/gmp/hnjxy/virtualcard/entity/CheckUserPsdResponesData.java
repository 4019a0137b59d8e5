/*
 * Parses the password verification body into a CheckUserPsdRes after logging the raw JSON.
 */
package com.eldavik.gmp.hnjxy.virtualcard.entity;

import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.hnjxy.net.AbstractResponseData;

import unnamed.AppLog;

/**
 * 用户密码校验
 */
public class CheckUserPsdResponesData extends
		AbstractResponseData<CheckUserPsdRes> {

	@Override
	protected CheckUserPsdRes translateToObject(String jsonStr) {
		// The whole body goes to the log, card and balance fields included.
		AppLog.log("--用户密码校检结果：" + jsonStr);
		return JSONObject.parseObject(jsonStr, CheckUserPsdRes.class);
	}

}
