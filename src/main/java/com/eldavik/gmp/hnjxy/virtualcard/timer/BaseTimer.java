package com.eldavik.gmp.hnjxy.virtualcard.timer;

import android.content.Context;

import java.util.TimerTask;

/**
 * <p>
 * Description: 定时任务基类，period 为执行间隔（秒），子类提供每次执行的任务
 * </p>
 */
public abstract class BaseTimer {

    protected final Context context;
    protected final float period;

    public BaseTimer(Context context, float period) {
        this.context = context;
        this.period = period;
    }

    protected abstract TimerTask createTimeTask();
}
