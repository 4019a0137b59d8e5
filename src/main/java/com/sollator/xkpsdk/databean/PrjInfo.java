/*
 * Public-field Serializable record of a project: ID, name, service phone, owner ID, description, a
 * use flag and WX payment settings.
 */
package com.sollator.xkpsdk.databean;

import java.io.Serializable;

/**
 * 项目信息数据类
 * 
 */
public class PrjInfo implements Serializable {

	/**
	 * Fixed at 1L; changing it makes PrjInfo objects serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
     * 项目ID
     */
    public int PrjID;

    /**
     * 项目名字
     */
    public String PrjName;

    /**
     * 客服电话
     */
    public String ServerTel;

    /**
     * PrjYKMoney is a float, so amounts are binary floating point and may not hold exact decimal
     * values.
     */
    public float PrjYKMoney;

    /**
     * 项目业主ID
     */
    public int UserID;

    /**
     * 项目的详情描述
     */
    public String PrjDescript;

    /**
     * 项目使用标识 0=不使用，1=使用
     */
    public int IsUse;
    
    /**
     * 微信支付相关SDk
     * WXAPPID
     */
    public String WXAPPID;
    
    /**
     * 商户号
     */
    public String WXPartner;
    
    /**
     * secret
     */
    public String WXSevret;
    
	/**
	 * 微信支付的商家key
	 */
	public String WXPartnerKey;
}
