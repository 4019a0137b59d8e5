/*
 * Serializable record of one account operation: business type, target account, amount or count
 * change, description and M1 bookkeeping values. clone builds a copy of such a record with a
 * different amount.
 */
package cn.drarara.nfc.ecard.fzinfolk.util.network.res;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ResReplacementBean implements Serializable{	
	private static final long serialVersionUID = 8825070756673706872L;	
	public int BUSINESSTYPE;		//	 业务类型 内部逻辑值:=1---金额充值；=2---次数增加，=5---次数减少；=4---冲正退币
	public int ACCCODE;				//	 账户：1---正式账户；2---补贴账户1；3---补贴账户2；4---补贴账户3；5---补贴账户4；
	public int OPFARE ;  			//	 本次改变的值：金额、次数。（0到64000范围）
	public String ACCDESCRP;			//	 交易描述 ：交易描述，例如：灶具充值、食堂充值等。
	public int NOTECASE;			//	 是否是现钞： =-1 非现钞=1 现钞
	public int ID;					//	 帐务流水号	,M1卡								
	public String RESETDT;			//	 圈存日期	 ,M1卡    
	public int SYSSUBSIDYVER;		//	 系统补贴版本-M1卡
	/**
	 * Defaults to -1 rather than 0, and no constructor here sets it, so -1 remains until the field
	 * is assigned.
	 */
	public int SUBSIDYYER = -1;			//	 补贴圈存达标金额
	public int COUNT;				//	 交易次数
	public int ISECARDE;			//	电子钱包标志	
	private String batchno ;        //	 SAM卡批次号
		
	public ResReplacementBean() {
		
	}
	
	public ResReplacementBean(int id,int opFare,String accDescrp){
		this.ID = id;
		this.OPFARE = opFare;
		this.ACCDESCRP = accDescrp;
	}

	public ResReplacementBean(int id,int opFare,String accDescrp,String batchno){
		this.ID = id;
		this.OPFARE = opFare;
		this.ACCDESCRP = accDescrp;
		this.batchno = batchno;
	}

	@JSONField(serialize = false)
	public String getBatchno() {
		return batchno;
	}

	/**
	 * Copies every field of the source except OPFARE, which takes allFare. For example, a source
	 * with OPFARE 500 and allFare 1500 yields a new bean with OPFARE 1500 and the same ID,
	 * description and batch number. The source is left unchanged, and a null source throws
	 * NullPointerException.
	 */
	public static ResReplacementBean clone(int allFare, ResReplacementBean resReplacementBean){
		ResReplacementBean returnBean = new ResReplacementBean(resReplacementBean.ID,allFare,resReplacementBean.ACCDESCRP,resReplacementBean.getBatchno());
		returnBean.NOTECASE = resReplacementBean.NOTECASE;
		returnBean.BUSINESSTYPE = resReplacementBean.BUSINESSTYPE;
		returnBean.RESETDT = resReplacementBean.RESETDT;
		returnBean.SYSSUBSIDYVER = resReplacementBean.SYSSUBSIDYVER;
		returnBean.SUBSIDYYER = resReplacementBean.SUBSIDYYER;
		returnBean.COUNT = resReplacementBean.COUNT;
		returnBean.ISECARDE = resReplacementBean.ISECARDE;
		returnBean.ACCCODE = resReplacementBean.ACCCODE;
		return returnBean;
	}
	
}
