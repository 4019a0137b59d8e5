package com.sollator.xkpsdk.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 参数编码
 */
public class EncryptUtils {

    /** URL 编码，用于拼到查询参数中的值 */
    public static String encode(String value, String charset) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, charset);
    }
}
