/*
 * Public-field Serializable record of an alarm message: a token, a phone number and an exception
 * code, all kept as Strings.
 */
package com.sollator.xkpsdk.databean;

import java.io.Serializable;

/**
 * 报警信息数据类
 * 
 */
public class PDData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 服务器token_id
     */
    public String token;

    /**
     * 服务器电话号码
     */
    public String TelPhone;

    /**
     * 异常码
     */
    public String Code;
}
