package com.eldavik.gmp.hnjxy.virtualcard.entity;

/**
 * 一卡通版本（登录用户的 eCardVersion JSON）
 */
public class EcardVersion {

	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
