package com.sollator.xkpsdk.utils;

import com.sollator.xkpsdk.common.Common;

/**
 * 加解密：AES（AesUtils），密文为 16 进制字符串
 */
public class CryptUtils {

    public static String encrypt(String content, String key) {
        return AesUtils.encrypt(key, content);
    }

    /** 解密服务端用应用密钥（SDKUtils.setAppSecret）加密的应答 */
    public static String decrypt(String content) {
        return AesUtils.decrypt(Common.APP_SECRET, content);
    }
}
