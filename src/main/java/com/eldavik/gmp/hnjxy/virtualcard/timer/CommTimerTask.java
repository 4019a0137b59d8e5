/*
 * Supplies BaseTimer with a TimerTask that, on each run, logs the period in milliseconds and then
 * calls the current callback's inBackground method.
 */
package com.eldavik.gmp.hnjxy.virtualcard.timer;

import android.content.Context;

import java.util.TimerTask;

import unnamed.AppLog;

/**
 * <p>
 * Description: 频率查询
 * </p>
 *
 */
public class CommTimerTask extends BaseTimer {


    CommTimerCallback commTimerCallback;

    final private float period;

    public CommTimerTask(Context context, float period,
                         CommTimerCallback commTimerCallback) {
        super(context, period);
        this.commTimerCallback = commTimerCallback;
        this.period = period;
    }

    @Override
    protected TimerTask createTimeTask() {
        return new TimerTask() {
            @Override
            public void run() {
                // The period is taken as seconds here; for example, 1.5 logs 1500.0.
                AppLog.debug("CommTimerTask", "createPayResultTimerTask--start==" + (period * 1000));
                // The field is read on every run, so setCommTimerCallback takes effect from the
                // next run, and a null callback skips the call.
                if (commTimerCallback != null) {
                    commTimerCallback.inBackground();
                }
            }
        };
    }

    public void setCommTimerCallback(CommTimerCallback commTimerCallback) {
        this.commTimerCallback = commTimerCallback;
    }

    public interface CommTimerCallback {
        void inBackground();
    }

}
