package com.sollator.xkpsdk.response;

/**
 * 应答的公共部分：error_code（"0" 成功，"7" 需重新登录）和提示信息
 */
public class BaseEntity {

    private String error_code;
    private String message;

    public String getError_code() {
        return error_code;
    }

    public String getMessage() {
        return message;
    }
}
