package com.sollator.xkpsdk.response;

/**
 * 取消洗浴预约码的应答
 */
public class CanCelBathCodeResponse extends BaseEntity {
}
