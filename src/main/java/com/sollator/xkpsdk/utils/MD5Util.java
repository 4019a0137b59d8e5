/*
 * Produces lowercase hex digests of strings. It also builds request signatures by concatenating
 * parameter names and values, adding a trailing suffix, and digesting the result. sign orders
 * names alphabetically and appends the shared secret field, while signRefund keeps the map's own
 * key order and appends a fixed word. Both return null when digesting fails.
 */
package com.sollator.xkpsdk.utils;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MD5Util {
    protected static char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    protected static MessageDigest digest = null;
    /**
     * Appended to every sign() input, so it must hold the right value before any signatures are
     * made.
     */
    public static String secret = "";

    static {
        // On failure the error is printed and digest stays null; the class still loads.
        try {
            digest = MessageDigest.getInstance("");
        } catch (NoSuchAlgorithmException nsaex) {
            System.err.println(MD5Util.class.getName() + "");
            nsaex.printStackTrace();
        }
    }

    public static String md5(String strObj) {
        try {
            // A fresh MessageDigest is made per call, so concurrent callers share no digest state.
            MessageDigest md = MessageDigest.getInstance("");
            // getBytes uses the platform default charset, so non-ASCII input can digest
            // differently on devices with different charsets.
            md.update(strObj.getBytes());
            byte b[] = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Each byte is mapped into 0..255 and padded to two hex digits: -17 becomes 239,
                // written "ef"; 10 becomes "0a".
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the algorithm is unavailable.
        return null;
    }


    /**
     * 参数按名称排序后拼接，末尾加上secret，再做摘要
     */
    public static String sign(Map<String, String> params) {
        List<String> paramNames = new ArrayList(params.keySet());
        // Natural String order is case-sensitive, so upper-case names sort before lower-case ones;
        // {b=2, a=1} gives "a1b2" followed by secret.
        Collections.sort(paramNames);
        StringBuffer temp = new StringBuffer();
        for (String paramName : paramNames) {
            temp.append(paramName);
            // A null value contributes only its name.
            if (params.get(paramName) != null) {
                temp.append(params.get(paramName));
            }
        }
        temp.append(MD5Util.secret);
        String signature = null;
        try {
            // Whitespace at both ends, including any at the end of the secret, is trimmed before
            // digesting.
            signature = md5(temp.toString().trim());
        } catch (Exception ex) {
            signature = null;
        }
        return signature;
    }


    /**
     * 参数按插入顺序拼接，末尾加上"refundSubmit"，再做摘要
     */
    public static String signRefund(Map<String, String> paramMap) {
        // Key order is the map's iteration order, so insertion order holds only for maps that keep
        // it, such as LinkedHashMap.
        List<String> paramNames = new ArrayList(paramMap.keySet());
        Log.d("MD5Util", "paramNames:" + paramNames);
        Log.d("MD5Util", "paramMap.keySet():" + paramMap.keySet());
        StringBuffer temp = new StringBuffer();
        for (String paramName : paramNames) {
            temp.append(paramName);

            if (paramMap.get(paramName) != null) {
                temp.append(paramMap.get(paramName));
            }
        }
        temp.append("refundSubmit");
        String signature = null;
        try {
            // The full pre-digest text is written to the debug log.
            Log.d("MD5Util", temp.toString().trim());
            signature = md5(temp.toString().trim());
        } catch (Exception ex) {
            signature = null;
        }
        return signature;
    }


}
