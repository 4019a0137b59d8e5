/*
 * Fills its public fields from the JSON of the token exchange response, reading each key as a
 * string. Callers set nothing before calling parseJson and read the fields after it.
 */
package net.drarara.pay.model;

import com.alibaba.fastjson.JSONObject;

/**
 * 换取token 返回参数
 */
public class ChangeUserResData implements ResDataInterface {

    public String code;         //结果码
    public String msg;          //结果描述
    public String token;        //用户token
    public String pub_key;      //公钥
    public String des_key;      //密钥
    public String invalid_time; //有效时间
    public String pay_domain;   //支付请求域名

    @Override
    public void parseJson(String dataJson) {
        // A key missing from the response leaves its field null, because getString returns null
        // for absent keys.
        JSONObject j = JSONObject.parseObject(dataJson);
        code = j.getString("code");
        msg = j.getString("msg");
        token = j.getString("token");
        pub_key = j.getString("pub_key");
        des_key = j.getString("des_key");
        invalid_time = j.getString("invalid_time");
        pay_domain = j.getString("pay_domain");
    }

}
