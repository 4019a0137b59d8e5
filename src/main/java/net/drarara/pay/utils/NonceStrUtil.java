package net.drarara.pay.utils;

import java.util.UUID;

/**
 * 随机字符串
 */
public class NonceStrUtil {

    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
