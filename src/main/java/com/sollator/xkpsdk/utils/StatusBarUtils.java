package com.sollator.xkpsdk.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.WindowManager;

/**
 * 状态栏着色
 */
public class StatusBarUtils {

    /**
     * @param color 状态栏颜色
     * @param alpha 叠加的黑色透明度，0 为不叠加
     */
    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            float a = 1 - alpha / 255f;
            int red = (int) (Color.red(color) * a);
            int green = (int) (Color.green(color) * a);
            int blue = (int) (Color.blue(color) * a);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(Color.argb(255, red, green, blue));
        }
    }
}
