/*
 * Encrypts and decrypts strings with AES. It turns the caller's key string into a 128-bit key and
 * carries ciphertext as upper-case hex text. The public encrypt and decrypt run the same chain in
 * opposite directions: string bytes, derived key, Cipher, then hex encoding or decoding. Both
 * convert strings with the platform default charset. Any checked exception from the crypto calls
 * is rethrown unwrapped through sneakyThrow.
 */
package com.sollator.xkpsdk.utils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 对称加密AES工具类
 */
public class AesUtils {
    /**
     * 加密，用字符串 key 加密字符串 content
     *
     * @param key     字符串密钥
     * @param content 待加密的字符串
     * @return 加密后的字符串
     */
    public static String encrypt(String key, String content) {
        // Every call derives the key again from key.getBytes(), and the result is the cipher bytes
        // as hex, two characters per byte.
        return bytesToHex(encryptBytes(generateAesKey(key.getBytes()), content.getBytes()));
    }

    /**
     * 解密，用字符串 key 解密字符串 content
     *
     * @param key    字符串密钥
     * @param hexStr 待解密的字符串
     * @return 解密后的字符串
     */
    public static String decrypt(String key, String hexStr) {
        byte[] result = decryptBytes(generateAesKey(key.getBytes()), hexToBytes(hexStr));
        // decrypt can only reverse encrypt when generateAesKey yields the same key for the same
        // key string and both sides use the same default charset.
        return new String(result);
    }

    /**
     * 加密
     *
     * @param keyBytes 字节类型密钥
     * @param content  待加密的字节数据
     * @return 加密后字节数据
     */
    private static byte[] encryptBytes(byte[] keyBytes, byte[] content) {
        try {
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");//进行aes的运算时的密钥
            // Only the algorithm is named, so the provider's default mode and padding apply;
            // decryptBytes uses the same transformation string so the two sides match.
            Cipher cipher = Cipher.getInstance("AES");//进行具体aes运算的类（算式）
            cipher.init(Cipher.ENCRYPT_MODE, key);//用密钥对算式声明
            return cipher.doFinal(content);//对数据s进行计算后返回
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }

    }

    /**
     * 解密
     *
     * @param keyBytes 字节类型密钥
     * @param content  待解密的字符数据
     * @return 解密后字节数据
     */
    private static byte[] decryptBytes(byte[] keyBytes, byte[] content) {
        try {
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(content);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 16进制字符串转字节数据
     *
     * @param hexStr 16进制字符串
     * @return 字节数据
     */
    public static byte[] hexToBytes(String hexStr) {
        int length = hexStr.length() / 2;
        byte[] rst = new byte[length];
        for (int i = 0; i < length; i++) {
            // Each pair of characters is read as one base-16 value and narrowed to a byte, so "FF"
            // gives 255, stored as -1. An odd trailing character is dropped, and non-hex text
            // throws NumberFormatException.
            rst[i] = new Integer(Integer.parseInt(hexStr.substring(i * 2, (i * 2) + 2), 16)).byteValue();
        }
        return rst;
    }

    /**
     * 字节数据转16进制字符串
     *
     * @param b 字节数据
     * @return 16进制字符串
     */
    public static String bytesToHex(byte[] b) {
        // A null array gives an empty string rather than an exception.
        if (b == null) {
            return "";
        }
        StringBuffer buffer = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            appendHexByte(buffer, b[i]);
        }
        return buffer.toString();
    }

    /**
     * The shift sign-extends negative bytes, but the mask keeps only four bits. For -1 (0xFF), -1
     * >> 4 is -1, and & 0xf gives 15, so "F" is written; the low nibble is also 15, giving "FF".
     */
    private static void appendHexByte(StringBuffer buffer, byte b) {
        //字节的高4位，与1111（即0xf）按位与操作，得到它的16进制表示
        buffer.append("0123456789ABCDEF".charAt((b >> 4) & 0xf));
        //字节的低4位，与1111（即0xf）按位与操作，得到它的16进制表示
        buffer.append("0123456789ABCDEF".charAt(b & 0xf));
    }

    private static byte[] generateAesKey(byte[] seed) {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");//生成AES秘钥
            // The random source comes from the SeedProvider passed here, and the key is whatever
            // the KeyGenerator draws from it after it is seeded with the key string's bytes.
            SecureRandom secureRandom = SecureRandom.getInstance("", new SeedProvider());//随机数生成器
            secureRandom.setSeed(seed);//seed：种子
            // 128 fixes the key at 16 bytes, which encryptBytes and decryptBytes then wrap in a
            // SecretKeySpec.
            keyGenerator.init(128, secureRandom);//初始化密钥生成器
            SecretKey secretKey = keyGenerator.generateKey();//生成密钥
            byte[] bytesKey = secretKey.getEncoded();//得到二进制密钥的数组
            return bytesKey;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 原样抛出受检异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // T is inferred as RuntimeException at each call, so callers need no throws clause. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(...)" so the
        // compiler sees that path end.
        throw (T) throwable;
    }

}
