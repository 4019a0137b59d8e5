package net.drarara.pay.model;

import com.alibaba.fastjson.JSONObject;

/**
 * 请求参数
 */
public interface ReqDataInterface {
    JSONObject toJSONObject();
}
