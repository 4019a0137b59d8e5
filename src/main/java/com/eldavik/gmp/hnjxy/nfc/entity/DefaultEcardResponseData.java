/*
 * Parses an e-card service reply from JSON into a DefaultEcardResResult. It also copies the
 * message, the success flag and the code into the base class's result fields.
 */
package com.eldavik.gmp.hnjxy.nfc.entity;

import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.hnjxy.net.AbstractResponseData;

/**
 * 
 * @ClassName: {@link DefaultEcardResponseData}
 * @Description: 通用 电子卡 返回的数据结果
 */
public class DefaultEcardResponseData extends AbstractResponseData<DefaultEcardResResult> {

	@Override
	protected DefaultEcardResResult translateToObject(String responseStr)
	{
		JSONObject ecardResult = JSONObject.parseObject(responseStr);
		DefaultEcardResResult result = new DefaultEcardResResult();
		// Data starts as the raw response, so a reply without a data key still exposes the full
		// text.
		result.setData(responseStr);
		if (ecardResult.containsKey("_message"))
			result.set_message(ecardResult.getString("_message"));
		if (ecardResult.containsKey("_result"))
			result.set_result(ecardResult.getString("_result"));
		if (ecardResult.containsKey("data"))
			result.setData(ecardResult.getString("data"));
		if (ecardResult.containsKey("_code"))
			result.set_code(ecardResult.getIntValue("_code"));
		this.resultMessage = result.get_message();
		// Boolean.valueOf gives true only for "true", ignoring case, so a missing or different
		// _result counts as failure; a missing _code leaves 0.
		this.resultStatus = Boolean.valueOf(result.get_result());
		this.resultCode = result.get_code();
		return result;
	}

}
