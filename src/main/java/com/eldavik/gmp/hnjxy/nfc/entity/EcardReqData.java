/*
 * Builds an e-card service request. The constructor stores a command and its JSON parameters, and
 * getDataValue packs them into the request body together with a fixed sub-app id and the user app
 * config id, under service code 1001.
 */
package com.eldavik.gmp.hnjxy.nfc.entity;

import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.hnjxy.net.BaseLoginServiceRequest;

/**
 * 
 * @ClassName: {@link EcardReqData}
 * @Description: 通用电子卡请求的数据
 */
public class EcardReqData extends BaseLoginServiceRequest {

	private String subAppId;
	private String command;
	private JSONObject param;

	/**
	 * Stays 0 unless setUserappcfg_id is called before getDataValue runs; it is sent under the key
	 * userAppCfgId.
	 */
	private long userappcfg_id;
	
	
	public JSONObject getParam()
	{
		return param;
	}

	
	public void setParam(JSONObject param)
	{
		this.param = param;
	}

	
	public String getSubAppId()
	{
		return subAppId;
	}

	
	public void setSubAppId(String subAppId)
	{
		this.subAppId = subAppId;
	}

	
	public String getCommand()
	{
		return command;
	}

	
	public void setCommand(String command)
	{
		this.command = command;
	}
	
	
	public long getUserappcfg_id()
	{
		return userappcfg_id;
	}

	
	public void setUserappcfg_id(long userappcfg_id)
	{
		this.userappcfg_id = userappcfg_id;
	}

	
	public EcardReqData(String command, JSONObject param)
	{
		
		this.command = command;
		this.param = param;
	}

	@Override
	protected JSONObject getDataValue()
	{
		JSONObject jsonObject =  new JSONObject();
		// The body always carries the constant "102" here, whatever setSubAppId was given.
		jsonObject.put("subAppId", "102");
		jsonObject.put("command", this.command);
		// The param object is put in as given, so changes made to it before the body is serialized
		// are included.
		jsonObject.put("param", this.param);
		jsonObject.put("userAppCfgId", this.userappcfg_id);
		return jsonObject;
	}

	@Override
	public String getServiceData()
	{
		return "1001";
	}

	@Override
	public String setUrl()
	{
		return null;
	}
	
}
