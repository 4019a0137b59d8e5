/*
 * Request used to poll a payment result; it is addressed only by a URL the caller sets and carries
 * no data body or service name.
 */
package com.eldavik.gmp.hnjxy.virtualcard.entity;

import com.alibaba.fastjson.JSON;
import com.eldavik.gmp.hnjxy.net.BaseLoginServiceRequest;

/**
 * 轮询查插云支付结果
 */
public class CheckPayResultReq extends BaseLoginServiceRequest {

	private String url;

	@Override
	public JSON getDataValue() {
		return null;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String getServiceData() {
		return null;
	}

	/**
	 * Hands back the address stored by setUrl(String), which is null until that setter is called.
	 */
	@Override
	public String setUrl() {
		return url;
	}

}
