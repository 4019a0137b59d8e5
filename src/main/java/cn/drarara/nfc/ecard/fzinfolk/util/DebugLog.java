package cn.drarara.nfc.ecard.fzinfolk.util;

import android.content.Context;
import android.util.Log;

/**
 * Timing log of the server calls, on once a screen asks for it with
 * KEY_PARAM_DEBUG_TIME_CONSUMING.
 */
public class DebugLog {
    private static boolean enabled = false;

    public static void enable(Context context) {
        enabled = true;
    }

    public static void log(Context context, String message) {
        if (enabled) {
            Log.d("FZInfo", System.currentTimeMillis() + " " + message);
        }
    }
}
