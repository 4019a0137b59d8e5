package cn.drarara.nfc.ecard.fzinfolk.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;

public class StatusBarHelper {

    /**
     * A white status bar with dark icons, to match the white top bars of the screens.
     */
    public static void setStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().setStatusBarColor(Color.WHITE);
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
