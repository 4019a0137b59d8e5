/*
 * Queries the virtual card status under GET_CARD_STATUS; the query takes no parameters, so both
 * the body and the URL are null.
 */
package com.eldavik.gmp.hnjxy.virtualcard.entity;

import com.alibaba.fastjson.JSON;
import com.eldavik.gmp.hnjxy.net.BaseLoginServiceRequest;

/**
 * 查询虚拟卡状态
 */
public class GetVirtualCardReq extends BaseLoginServiceRequest {

	@Override
	public JSON getDataValue() {
		return null;
	}

	@Override
	public String getServiceData() {
		return "GET_CARD_STATUS";
	}

	@Override
	public String setUrl() {
		return null;
	}

}
