package com.sollator.xkpsdk.response;

/**
 * 开启或关闭使用码的应答
 */
public class OpenOrCloseCodeResponse extends BaseEntity {
}
