package com.sollator.xkpsdk.response;

/**
 * 修改使用码的应答
 */
public class ModifiUseCodeResponse extends BaseEntity {
}
