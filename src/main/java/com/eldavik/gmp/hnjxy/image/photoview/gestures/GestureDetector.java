package com.eldavik.gmp.hnjxy.image.photoview.gestures;

import android.view.MotionEvent;

/**
 * Implementations take raw touch events and report drag, fling and scale through the listener set
 * here; isScaling tells callers a scale gesture is in progress.
 */
public interface GestureDetector {

    /**
     * 处理touch事件
     *
     * @param ev MotionEvent
     * @return boolean 是否处理了事件
     */
    boolean onTouchEvent(MotionEvent ev);

    /**
     * 是否正在缩放
     *
     * @return boolean 是否正在缩放
     */
    boolean isScaling();

    /**
     * 设置手势监听器
     *
     * @param listener OnGestureListener
     */
    void setOnGestureListener(OnGestureListener listener);
}
