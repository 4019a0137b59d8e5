package com.eldavik.gmp.hnjxy.virtualcard.util.se;

import java.util.Locale;

/**
 * 十六进制字符串与字节数组互转
 */
public class Hex {

    /**
     * "6A82" -> {0x6A, 0x82}; an odd length or a non-hex character throws IllegalArgumentException.
     */
    public static byte[] decodeHexString(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("hex length is odd: " + hex);
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not a hex string: " + hex);
            }
            bytes[i] = (byte) ((hi << 4) | lo);
        }
        return bytes;
    }

    /**
     * {0x6A, 0x82} -> "6A82"
     */
    public static String encodeHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format(Locale.CHINA, "%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
