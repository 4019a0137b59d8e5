/*
 * Flags a string as sequential in two ways. Either the whole string matches a first pattern, or
 * the markers built from its adjacent digit pairs match a second pattern.
 */
package com.sollator.xkpsdk.utils;

import java.util.regex.Pattern;

/**
  *
  * 检测字符串是否是顺序
  *
**/
public class SequenceChecker {
    /**
     * 对密码复杂度的验证
     * 是否含有连续或递增数字
     */
    public static boolean isSequential(String num) {

        boolean isSequential = false;
        try {
            String regEx = "";
            // A whole-string match returns true at once.
            if (Pattern.matches(regEx, num)) {
                return isSequential = true;
            }
            char[] numsArray = num.toCharArray();
            StringBuilder check = new StringBuilder();
            for (int i = 0; i < numsArray.length - 1; i++) {
                // Only pairs of two digits count: "45" has distance -1 and "54" has distance 1,
                // and each adds its own marker. Other pairs add nothing.
                if (Character.isDigit(numsArray[i]) && Character.isDigit(numsArray[(i + 1)])) {
                    int distance = Integer.parseInt(String.valueOf(numsArray[i]))
                            - Integer.parseInt(String.valueOf(numsArray[(i + 1)]));
                    if (distance == 1) {
                        check.append("");
                    }
                    if (distance == -1) {
                        check.append("");
                    }
                }
            }
            String checkRegEx = "";
            isSequential = Pattern.matches(checkRegEx, check.toString());
        } catch (Exception e) {
            // Any exception, including one from a null input, gives false.
            isSequential = false;
        }
        return isSequential;
    }
}
