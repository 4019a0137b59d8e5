package com.eldavik.gmp.hnjxy.image.photoview.gestures;

/**
 * 手势监听器
 */
public interface OnGestureListener {

    /**
     * 拖拽
     *
     * @param dx float x距离
     * @param dy float y距离
     */
    void onDrag(float dx, float dy);

    /**
     * 快速滑动
     *
     * @param startX         float 开始滑动时的x
     * @param startY         float 开始滑动时的y
     * @param velocityX      float x方向速度
     * @param velocityY      float y方向速度
     */
    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    /**
     * 缩放
     *
     * @param scaleFactor 缩放因子
     * @param focusX      焦点x
     * @param focusY      焦点y
     */
    void onScale(float scaleFactor, float focusX, float focusY);

}
