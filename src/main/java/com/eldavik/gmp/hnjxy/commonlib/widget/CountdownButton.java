/*
 * Shows a fixed three-second countdown in whole seconds and reports two events to listeners: a
 * click anywhere on the view goes to JumpListener, and the end of the countdown goes to
 * FinishListener. setTimeEndListener makes the view visible and starts the timer; cancelTimer
 * stops it.
 */
package com.eldavik.gmp.hnjxy.commonlib.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.eldavik.gmp.hnjxy.commonlib.R;

/**
 * 跳过倒计时按钮
 *
 */
public class CountdownButton extends AbsLinearLayout {

    private TextView timeText;
    private TextView secondText;
    private CountDownTimer timer;
    private JumpListener jumpListener;

    public CountdownButton(Context context) {
        super(context);
    }

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.widget_countdown_button;
    }

    @Override
    protected void initViews() {
        timeText = findView(R.id.tv_time);
        secondText = findView(R.id.tv_s);
        // The click handler is set on the whole layout; clicks before setJumpListener do nothing.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jumpListener != null) {
                    jumpListener.onJump();
                }
            }
        });
    }

    public void setShowTime(long showTime) {
        // Integer division truncates, e.g. 2500 ms remaining shows "2".
        timeText.setText(showTime / 1000 + "");
    }

    public void setGoTo(String showTime) {
        timeText.setText(showTime);
        // Hides the second label so the given text stands alone.
        secondText.setVisibility(GONE);
    }

    public void setTimeEndListener(final FinishListener finishListener) {
        this.setVisibility(VISIBLE);

        // Runs 3000 ms in total and ticks every 1000 ms; each tick rewrites the displayed seconds.
        timer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setShowTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                if (finishListener != null)
                    finishListener.onFinish();
            }
        };
        timer.start();
    }

    public void cancelTimer() {
        // timer stays null until setTimeEndListener runs, hence the check.
        if (timer != null) timer.cancel();
    }

    public void setJumpListener(JumpListener listener) {
        this.jumpListener = listener;
    }

    public interface FinishListener {
        public void onFinish();
    }

    public interface JumpListener {
        public void onJump();
    }
}
