package net.drarara.pay.utils;

import android.content.Context;

/**
 * 支付SDK的本地存储；put 的值为 null 时删除该项
 */
public class PayPrefs {

    private static final String NAME = "xq_drarara_pay";

    public static void put(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String get(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
