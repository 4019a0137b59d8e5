package cn.drarara.nfc.ecard.fzinfolk.util.codec;

import java.util.Arrays;
import java.util.Locale;

/**
 * Card responses: data bytes followed by the two status bytes SW1 SW2, 9000 for success.
 * getData and getPayload are one method; getResponseData, getDataString, parseAsn,
 * parseAsnValue, parseRandom and toHexSuffix all give the data as hex; getStatusWord and
 * getStatusHex give the status word as hex.
 */
public class ApduUtil2 {

    public static boolean isSuccess(byte[] response) {
        return "9000".equals(getStatusWord(response));
    }

    public static boolean isNotFound(byte[] response) {
        return "6A82".equals(getStatusWord(response));
    }

    public static String getStatusWord(byte[] response) {
        if (response == null || response.length < 2) {
            return "";
        }
        return HexUtil.toHex(Arrays.copyOfRange(response, response.length - 2, response.length));
    }

    public static String getStatusHex(byte[] response) {
        return getStatusWord(response);
    }

    /**
     * Text for the status words a card reports on a claim; "" for any other.
     */
    public static String getErrorMessage(String statusWord) {
        String code = statusWord == null ? "" : statusWord.toUpperCase(Locale.CHINA);
        if ("6982".equals(code)) {
            return "卡片不满足安全状态，无法领款！";
        } else if ("6983".equals(code)) {
            return "卡片密钥被锁死，无法领款！";
        } else if ("6A82".equals(code)) {
            return "卡片一卡通文件未找到，无法领款！";
        } else if ("6A81".equals(code)) {
            return "卡片功能不支持！";
        } else if ("6A86".equals(code)) {
            return "卡片请求参数错误，无法领款！";
        } else if ("9302".equals(code)) {
            return "mac错误，无法领款！";
        } else if ("9403".equals(code)) {
            return "密钥未找到，无法领款！";
        }
        return "";
    }

    public static byte[] getData(byte[] response) {
        return Arrays.copyOf(response, response.length - 2);
    }

    public static byte[] getPayload(byte[] response) {
        return getData(response);
    }

    public static String getResponseData(byte[] response) {
        return HexUtil.toHex(getData(response));
    }

    public static String getDataString(byte[] response) {
        return getResponseData(response);
    }

    public static String parseAsn(byte[] response) {
        return getResponseData(response);
    }

    public static String parseAsnValue(byte[] response) {
        return getResponseData(response);
    }

    public static String parseRandom(byte[] response) {
        return getResponseData(response);
    }

    public static String toHexSuffix(byte[] response) {
        return getResponseData(response);
    }
}
