package com.sollator.xkpsdk.jpush;

/**
 * 推送消息工具
 */
public class PushUtils2 {

    /** null、空串或全是空白 */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
