package com.sollator.xkpsdk.response;

/**
 * 支付宝下单应答：success 为 "true" 时 orderStr 是要交给支付宝的订单串
 */
public class PublicAliPayInfoData {
    public String success;
    public String orderStr;
    public String msg;
}
