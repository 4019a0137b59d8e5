package cn.drarara.nfc.ecard.fzinfolk.util.codec;

import java.nio.charset.Charset;

/**
 * Big-endian numbers, BCD dates and card text. Methods named twice in the callers are one
 * method under both names.
 */
public class ByteUtil2 {

    public static byte[] reverse(byte[] bytes) {
        byte[] reversed = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            reversed[i] = bytes[bytes.length - 1 - i];
        }
        return reversed;
    }

    public static void copy(byte[] src, int srcPos, byte[] dst, int dstPos, int length) {
        System.arraycopy(src, srcPos, dst, dstPos, length);
    }

    public static void arraycopy(byte[] src, int srcPos, byte[] dst, int dstPos, int length) {
        copy(src, srcPos, dst, dstPos, length);
    }

    public static String decode(byte[] bytes, int offset, int length, String charset) {
        return new String(bytes, offset, length, Charset.forName(charset));
    }

    public static long bytesToLong(byte[] bytes) {
        long value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /**
     * A 4-byte balance, e.g. 00 00 01 F4 is 500.
     */
    public static int toInt(byte[] bytes) {
        return (int) bytesToLong(bytes);
    }

    public static int bytesToInt(byte[] bytes) {
        return toInt(bytes);
    }

    public static int toAmount(byte[] bytes) {
        return toInt(bytes);
    }

    /**
     * The 2-byte counter at offset, e.g. 01 2C is 300.
     */
    public static int toInt(byte[] bytes, int offset) {
        return ((bytes[offset] & 0xFF) << 8) | (bytes[offset + 1] & 0xFF);
    }

    public static int bytesToShort(byte[] bytes, int offset) {
        return toInt(bytes, offset);
    }

    public static byte[] fromInt(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static byte[] intToBytes(int value) {
        return fromInt(value);
    }

    /**
     * BCD digits read as hex, so 20 24 01 31 gives "20240131".
     */
    public static String toDateString(byte[] bytes) {
        return HexUtil.toHex(bytes);
    }

    public static byte[] fromHex(String hex) {
        return HexUtil.toBytes(hex);
    }

    /**
     * Digits to BCD, e.g. "20240131120000" to the 7 bytes 20 24 01 31 12 00 00.
     */
    public static byte[] stringToBytes(String digits) {
        return fromHex(digits);
    }

    /**
     * The card UID text is its id bytes reversed; this gives the bytes in the tag's own order
     * again, e.g. "04030201" gives "01020304".
     */
    public static String convertUidHex(String uid) {
        return HexUtil.toHex(reverse(HexUtil.toBytes(uid)));
    }

    public static String convertUid(String uid) {
        return convertUidHex(uid);
    }

    public static String formatUid(String uid) {
        return convertUidHex(uid);
    }
}
