/*
 * Hides the soft keyboard for each given view by asking the system InputMethodManager to close
 * input tied to that view's window.
 */
package com.sollator.xkpsdk.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public class KeyboardUtils {
    /**
     * 隐藏本界面所有的软键盘<br>
     * <br>
     * 使用场所：例如在点击一个按钮后，所有软键盘都消失
     *
     * @param context   上下文对象
     * @param editViews 本界面所有的软键盘对应的输入控制
     */
    public static void hideKeyboard(Context context, List<View> editViews) {
        // A null list is a no-op; an empty list reaches the loop and does nothing.
        if (editViews == null)
            return;
        // InputMethodManager管理键盘的类
        InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        for (View v : editViews) {
            // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED on screen.
            inputMgr.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


}
