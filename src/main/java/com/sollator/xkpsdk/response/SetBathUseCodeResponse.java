package com.sollator.xkpsdk.response;

/**
 * 设置使用码的应答
 */
public class SetBathUseCodeResponse extends BaseEntity {
}
