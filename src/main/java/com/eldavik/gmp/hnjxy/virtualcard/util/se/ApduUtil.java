/*
 * Interprets smart-card APDU responses, given either as raw bytes or as hex text, whose last two
 * bytes (four hex characters) are the status word. The check methods test that status word, the
 * getters split it from the data before it, and apduCodeToMessage turns known error words into
 * Chinese user messages.
 */
package com.eldavik.gmp.hnjxy.virtualcard.util.se;

import com.eldavik.gmp.hnjxy.virtualcard.util.StringUtils;

import java.util.Locale;

public class ApduUtil {

    /**
     * 判断文件未找到
     */
    public static boolean checkFileNotFound(byte[] resData) throws IllegalAccessException {
        // Fewer than two bytes cannot hold a status word, so this throws instead of returning
        // false, unlike checkSuccess.
        if (resData == null || resData.length < 2) {
            throw new IllegalAccessException("接受数据长度不正确！");
        }
        // The signed bytes 106 and -126 are 0x6A and 0x82, the same status word the string
        // overload matches as "6A82".
        return resData[resData.length - 2] == 106 && resData[resData.length - 1] == -126;
    }

    /**
     * 判断文件未找到
     */
    public static boolean checkFileNotFound(String resData) throws IllegalAccessException {
        if (StringUtils.isBlank(resData) || resData.length() < 4) {
            throw new IllegalAccessException("接受数据长度不正确！");
        }
        // Uppercasing first lets a lowercase "6a82" match as well.
        return StringUtils.isNotBlank(resData) && resData.toUpperCase(Locale.CHINA).endsWith("6A82");
    }

    /**
     * 判断是否收到61
     */
    public static String check61Success(String resData) {
        // Only a bare four-character reply is accepted; for "6110" the result is "10", and any
        // other input yields null.
        if (StringUtils.isNotBlank(resData) && resData.length() == 4
                && resData.startsWith("61")) {
            return resData.substring(2);
        } else {
            return null;
        }
    }

    /**
     * 判断是否成功
     */
    public static boolean checkSuccess(byte[] resData) {
        if (resData == null || resData.length < 2) {
            return false;
        }
        // -112 is 0x90, so this tests for the status word 90 00.
        return resData[resData.length - 2] == -112 && resData[resData.length - 1] == 0;
    }

    /**
     * 判断是否成功
     */
    public static boolean checkSuccess(String resData) {
        return StringUtils.isNotBlank(resData)
                && resData.endsWith("9000");
    }

    /**
     * 获取操作码
     */
    public static String getOpCode(byte[] resData) {
        byte[] op = new byte[2];
        // Copies the last two bytes; an array shorter than two makes arraycopy throw.
        System.arraycopy(resData, resData.length - 2, op, 0, op.length);
        return Hex.encodeHexString(op);
    }

    /**
     * 获取操作码
     */
    public static String getOpCode(String resData) {
        // Returns the last four hex characters with their case unchanged.
        return resData.substring(resData.length() - 4);
    }

    /**
     * 获取返回数据,去掉操作码
     */
    public static byte[] getResData(byte[] hexData) {
        // Drops the trailing status word, so {0x01, 0x90, 0x00} gives {0x01}; fewer than two bytes
        // gives a negative array size and throws.
        byte[] resData = new byte[hexData.length - 2];
        System.arraycopy(hexData, 0, resData, 0, resData.length);
        return resData;
    }

    /**
     * 获取返回数据,去掉操作码
     */
    public static byte[] getResData(String hexData) {
        String resData = getResDataStr(hexData);
        return Hex.decodeHexString(resData);
    }

    /**
     * 获取返回数据,去掉操作码
     */
    public static String getResDataStr(String hexData) {
        // Input shorter than four characters makes substring throw.
        return hexData.substring(0, hexData.length() - 4);
    }

    /**
     * 获取返回数据,去掉操作码
     */
    public static String getResDataStr(byte[] hexData) {
        return Hex.encodeHexString(getResData(hexData));
    }

    /**
     * 返回00083F端口，去ASN
     */
    public static String getASN(byte[] hexData) {
        String asnAll = getASNAll(hexData);
        // Skips the first two data bytes after the status word is removed, so "0008ABCD9000" gives
        // "ABCD".
        return asnAll.substring(4, asnAll.length());
    }

    /**
     * 返回00 08 3F端口，去ASN
     */
    public static String getASN(String hexData) {
        String asnAll = getASNAll(hexData);
        return asnAll.substring(4, asnAll.length());
    }

    /**
     * 获取ASN数据， 包含长度00 08 3F端口
     */
    public static String getASNAll(byte[] hexData) {
        return Hex.encodeHexString(getResData(hexData));
    }

    /**
     * 获取ASN数据， 包含长度00 08 3F端口
     */
    public static String getASNAll(String hexData) {
        return getResDataStr(hexData);
    }

    /**
     * apdu响应码转成相应的可读结果
     *
     * @param code apdu响应码
     * @return 相应的可读结果
     */
    public static String apduCodeToMessage(String code) {
        String res = "";
        if (StringUtils.isBlank(code)) {
            return res;
        }
        // Uppercasing makes a lowercase code such as "6a82" match the constants below.
        code = code.toUpperCase(Locale.CHINA);
        if ("6982".equals(code)) {
            res = "卡片不满足安全状态，无法领款！";
        } else if ("6983".equals(code)) {
            res = "卡片密钥被锁死，无法领款！";
        } else if ("6A82".equals(code)) {
            res = "卡片一卡通文件未找到，无法领款！";
        } else if ("6A81".equals(code)) {
            res = "卡片功能不支持！";
        } else if ("6A86".equals(code)) {
            res = "卡片请求参数错误，无法领款！";
        } else if ("9302".equals(code)) {
            res = "mac错误，无法领款！";
        } else if ("9403".equals(code)) {
            res = "密钥未找到，无法领款！";
        }
        // Blank or unlisted codes, 9000 among them, return an empty string.
        return res;
    }

}
