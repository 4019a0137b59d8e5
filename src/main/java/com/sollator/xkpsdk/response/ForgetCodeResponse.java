package com.sollator.xkpsdk.response;

/**
 * 找回使用码的应答
 */
public class ForgetCodeResponse extends BaseEntity {
}
