package com.sollator.xkpsdk.utils;

import java.security.MessageDigest;
import java.security.Provider;
import java.security.SecureRandomSpi;

/**
 * 提供由种子决定的随机数（SHA1PRNG）：同一个种子得到同一个 AES 密钥，AesUtils 用它从字符串生成密钥
 */
public class SeedProvider extends Provider {

    public SeedProvider() {
        super("SeedProvider", 1.0, "SHA1PRNG seeded by the caller");
        put("SecureRandom.SHA1PRNG", SeededRandom.class.getName());
    }

    /**
     * 状态为种子的 SHA-1；每次输出 SHA-1(状态)，再把输出加进状态
     */
    public static class SeededRandom extends SecureRandomSpi {
        private byte[] state = new byte[0];

        @Override
        protected void engineSetSeed(byte[] seed) {
            state = sha1(state, seed);
        }

        @Override
        protected void engineNextBytes(byte[] bytes) {
            int index = 0;
            while (index < bytes.length) {
                byte[] output = sha1(state);
                state = sha1(state, output);
                int count = Math.min(output.length, bytes.length - index);
                System.arraycopy(output, 0, bytes, index, count);
                index += count;
            }
        }

        @Override
        protected byte[] engineGenerateSeed(int numBytes) {
            byte[] seed = new byte[numBytes];
            engineNextBytes(seed);
            return seed;
        }

        private static byte[] sha1(byte[]... parts) {
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-1");
                for (byte[] part : parts) {
                    digest.update(part);
                }
                return digest.digest();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
