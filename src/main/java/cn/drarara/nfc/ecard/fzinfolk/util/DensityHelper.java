package cn.drarara.nfc.ecard.fzinfolk.util;

import android.app.AlertDialog;
import android.content.Context;

public class DensityHelper {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, int dpValue) {
        return dip2px(context, dpValue);
    }

    /**
     * Shows messages too long for a toast in a dialog, one per line.
     */
    public static void showMessages(Context context, String[] messages) {
        new AlertDialog.Builder(context).setTitle("温馨提示")
                .setMessage(android.text.TextUtils.join("\n", messages))
                .setPositiveButton("确定", null).show();
    }
}
