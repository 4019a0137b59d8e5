package com.sollator.xkpsdk.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 剩余时间倒计时，显示为 时:分:秒
 */
public class TimeView extends TextView {

    private CountDownTimer timer;

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 从 seconds 秒开始倒计时 */
    public void setTime(int seconds) {
        stop();
        show(seconds);
        timer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show((int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                show(0);
            }
        }.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void show(int seconds) {
        setText(String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }
}
