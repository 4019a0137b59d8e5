/*
 * Parses the card status body into a GetVirtualCardRes, logging the raw JSON before fastjson maps
 * it.
 */
package com.eldavik.gmp.hnjxy.virtualcard.entity;

import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.hnjxy.net.AbstractResponseData;

import unnamed.AppLog;

/**
 * 查询虚拟卡状态
 */
public class GetVirtualCardResponesData extends
		AbstractResponseData<GetVirtualCardRes> {

	@Override
	protected GetVirtualCardRes translateToObject(String jsonStr) {
		AppLog.log("--查询虚拟卡状态结果：" + jsonStr);
		return JSONObject.parseObject(jsonStr, GetVirtualCardRes.class);
	}

}
