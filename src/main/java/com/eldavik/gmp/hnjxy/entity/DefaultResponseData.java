/*
 * Parses a JSON response into DefaultResResult with fastjson and copies its message and result
 * flag into the inherited resultMessage and resultStatus fields before returning it.
 */
package com.eldavik.gmp.hnjxy.entity;

import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.hnjxy.net.AbstractResponseData;

public class DefaultResponseData extends AbstractResponseData<DefaultResResult> {

    @Override
    protected DefaultResResult translateToObject(String res) {
        DefaultResResult result = JSONObject.parseObject(res, DefaultResResult.class);
        resultMessage = result.getMessage();
        resultStatus = result.isResult();
        return result;
    }
}
