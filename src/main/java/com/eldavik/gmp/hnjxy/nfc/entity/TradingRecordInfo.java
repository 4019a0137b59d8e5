/*
 * Holds one trading record (a type, a date-time string and an amount) and sorts records by their
 * date-time strings.
 */
package com.eldavik.gmp.hnjxy.nfc.entity;

import java.io.Serializable;

/**
 * 
 * @ClassName: {@link TradingRecordInfo}
 * @Description: 交易记录
 */
public class TradingRecordInfo implements Serializable,Comparable<TradingRecordInfo>{

	private static final long serialVersionUID = -6533154177080647539L;

	
	
	public TradingRecordInfo()
	{
		super();
	}

	/**
	 * 消费/缴费 类型
	 */
	private int tradingType;
	
	/**
	 * 消费/缴费 日期/时间
	 */
	private String tradingDateTime;
	
	/**
	 * 消费/交费 金额
	 */
	
	private long tradingMoney;

	
	
	public int getTradingType()
	{
		return tradingType;
	}

	
	public void setTradingType(int tradingType)
	{
		this.tradingType = tradingType;
	}

	
	public String getTradingDateTime()
	{
		return tradingDateTime;
	}

	
	public void setTradingDateTime(String tradingDateTime)
	{
		this.tradingDateTime = tradingDateTime;
	}

	
	public long getTradingMoney()
	{
		return tradingMoney;
	}

	
	public void setTradingMoney(long tradingMoney)
	{
		this.tradingMoney = tradingMoney;
	}


	/**
	 * The operands are swapped, so sorting puts the larger date-time string first. For fixed-width
	 * strings ordered year first, that means newest first. A null date-time on either record
	 * throws a NullPointerException.
	 */
	@Override
	public int compareTo(TradingRecordInfo other)
	{
		return  other.getTradingDateTime().compareTo(this.tradingDateTime);
	}
	
	
	
}
