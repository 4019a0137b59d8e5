package com.eldavik.gmp.hnjxy.virtualcard.entity;

/**
 * 轮询查插云支付结果
 */
public class CheckPayResultRes {

	/** 支付结果编号，与上次不同才通知 */
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
