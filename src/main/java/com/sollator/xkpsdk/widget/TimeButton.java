package com.sollator.xkpsdk.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;

/**
 * 获取验证码按钮：倒计时 60 秒，期间按钮和手机号输入框不可用
 */
public class TimeButton extends Button {

    private EditText editText;

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 发送验证码的手机号输入框 */
    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void startCountDown(final TimeButton button) {
        final CharSequence text = button.getText();
        button.setEnabled(false);
        if (editText != null) {
            editText.setEnabled(false);
        }
        new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                button.setText(text);
                button.setEnabled(true);
                if (editText != null) {
                    editText.setEnabled(true);
                }
            }
        }.start();
    }
}
