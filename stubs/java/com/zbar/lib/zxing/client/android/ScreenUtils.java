package com.zbar.lib.zxing.client.android;

import android.content.Context;

/**
 * Stand-in for the screen helper of the zbar scanner library module (not a published artifact):
 * the screen's size in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
