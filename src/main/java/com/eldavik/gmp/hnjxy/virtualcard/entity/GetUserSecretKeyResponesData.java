package com.eldavik.gmp.hnjxy.virtualcard.entity;

import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.hnjxy.net.AbstractResponseData;

import unnamed.AppLog;

/**
 * 获取用户密钥
 */
public class GetUserSecretKeyResponesData extends
		AbstractResponseData<GetUserSecretKeyRes> {

	@Override
	protected GetUserSecretKeyRes translateToObject(String jsonStr) {
		// the response carries the user's secret key, so its body is not logged
		AppLog.log("--获取用户密钥结果：");
		// An empty body yields null here; a malformed one makes fastjson throw.
		return JSONObject.parseObject(jsonStr, GetUserSecretKeyRes.class);
	}

}
