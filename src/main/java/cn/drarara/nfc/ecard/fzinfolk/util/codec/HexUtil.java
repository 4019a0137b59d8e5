package cn.drarara.nfc.ecard.fzinfolk.util.codec;

import java.util.Locale;

/**
 * Upper-case hex text and bytes. toHex, toHexString and bytesToHex are one method, and so are
 * toBytes and hexToBytes.
 */
public class HexUtil {

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format(Locale.ENGLISH, "%02X", b & 0xFF));
        }
        return builder.toString();
    }

    public static String toHexString(byte[] bytes) {
        return toHex(bytes);
    }

    public static String bytesToHex(byte[] bytes) {
        return toHex(bytes);
    }

    /**
     * Throws NumberFormatException (a RuntimeException) for text that is not hex.
     */
    public static byte[] toBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static byte[] hexToBytes(String hex) {
        return toBytes(hex);
    }
}
