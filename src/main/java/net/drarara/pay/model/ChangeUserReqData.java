/*
 * Builds the JSON body of the token exchange request. The four public fields are copied under
 * their own key names, and each call to toJSONObject adds a fresh random string from NonceStrUtil.
 */
package net.drarara.pay.model;

import com.alibaba.fastjson.JSONObject;

import net.drarara.pay.utils.NonceStrUtil;

/**
 * 换取token 请求参数
 */
public class ChangeUserReqData implements ReqDataInterface {

    public String ver;          //接口版本号
    public String app_id;       //应用ID
    public String source;       //应用渠道号
    public String host_token;   //宿主环境用户会话token

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        json.put("ver", ver);
        json.put("app_id", app_id);
        json.put("source", source);
        json.put("host_token", host_token);
        //随机字符串
        json.put("norce_str", NonceStrUtil.generate());
        return json;
    }
}
