package com.eldavik.gmp.hnjxy.virtualcard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数字键盘：1-9、0 输入数字，"删除" 删掉最后一位
 */
public class CustomNumberKeyboardView extends LinearLayout {

    private static final String DELETE = "删除";
    private static final String[][] KEYS = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", DELETE}};

    private OnKeyboardClickListener onKeyboardClickListener;

    public CustomNumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(context);
            for (final String key : row) {
                TextView keyView = new TextView(context);
                keyView.setText(key);
                keyView.setGravity(Gravity.CENTER);
                keyView.setTextSize(24);
                keyView.setMinHeight((int) (56 * getResources().getDisplayMetrics().density));
                keyView.setOnClickListener(v -> onKey(key));
                line.addView(keyView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void onKey(String key) {
        if (onKeyboardClickListener == null || key.isEmpty()) {
            return;
        }
        if (DELETE.equals(key)) {
            onKeyboardClickListener.removeEditTextValue();
        } else {
            onKeyboardClickListener.setEditTextValue(key);
        }
    }

    public void setOnKeyboardClickListener(OnKeyboardClickListener onKeyboardClickListener) {
        this.onKeyboardClickListener = onKeyboardClickListener;
    }

    public interface OnKeyboardClickListener {
        void setEditTextValue(CharSequence text);

        void removeEditTextValue();
    }
}
