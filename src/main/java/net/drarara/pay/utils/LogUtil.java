package net.drarara.pay.utils;

import android.util.Log;

/**
 * 支付SDK日志，DrararaPay.setLogEnable 开关
 */
public class LogUtil {

    private static final String TAG = "xq_drarara_pay";
    private static boolean debug = true;

    public static void setDebug(boolean open) {
        debug = open;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}
