/*
 * Turns the body of a payment-result poll into a CheckPayResultRes with fastjson, logging the raw
 * JSON first.
 */
package com.eldavik.gmp.hnjxy.virtualcard.entity;

import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.hnjxy.net.AbstractResponseData;

import unnamed.AppLog;

/**
 * 轮询查插云支付结果
 */
public class CheckPayResultResponesData extends
		AbstractResponseData<CheckPayResultRes> {

	@Override
	protected CheckPayResultRes translateToObject(String jsonStr) {
		// The log line comes before parsing, so the body is recorded even if parsing throws.
		AppLog.log("--轮询插叙支付结果：" + jsonStr);
		return JSONObject.parseObject(jsonStr, CheckPayResultRes.class);
	}

}
