/*
 * Treats null, the empty string and "NULL" in any letter case as empty; "".endsWith(str) is true
 * only when str is empty.
 */
package com.sollator.xkpsdk.utils;

public class StringUtils2 {
    /**
     * 判断一个字符串是否是空字符串(""或者"NULL")
     */
    public static boolean isEmptyOrNull(String str){
        return (null==str || "".endsWith(str) || "NULL".equalsIgnoreCase(str));
    }

}
