package com.eldavik.gmp.hnjxy.virtualcard.util.se;

/**
 * 字节数组工具
 */
public class ByteUtil {

    /**
     * Whether data begins with every byte of prefix.
     */
    public static boolean startsWith(byte[] data, byte[] prefix) {
        if (data == null || prefix == null || data.length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (data[i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }
}
