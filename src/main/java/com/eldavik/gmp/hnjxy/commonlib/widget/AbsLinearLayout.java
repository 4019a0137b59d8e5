/*
 * Base for compound LinearLayouts: each constructor inflates the subclass's layout resource into
 * this view and then calls initViews, and the attribute constructor afterwards passes its
 * attributes to initAttributes.
 */
package com.eldavik.gmp.hnjxy.commonlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.ToastUtils;

public abstract class AbsLinearLayout extends LinearLayout {

    public AbsLinearLayout(Context context) {
        super(context);
        inflateLayout();
    }

    public AbsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
        initAttributes(attrs);
    }

    /**
     * Runs inside the superclass constructor, so a subclass's initViews executes before that
     * subclass's own field initializers; a field given an explicit initializer would overwrite
     * whatever initViews stored.
     */
    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(getLayoutResId(), this);
        initViews();
    }

    /**
     * 获取该View的布局ID
     *
     * @return View布局ID
     */
    protected abstract int getLayoutResId();

    /**
     * 初始化View
     */
    protected abstract void initViews();

    /**
     * 初始化属性
     *
     */
    protected void initAttributes(AttributeSet attrs) {
        return;
    }

    /**
     * 通过id找View
     *
     * @param viewId view的ID
     * @param <T>    View实例
     * @return View实例
     */
    protected <T extends View> T findView(int viewId) {
        // Unchecked cast: a wrong type surfaces as ClassCastException where the result is
        // assigned.
        return (T) findViewById(viewId);
    }


    /**
     * 显示Toast短消息
     *
     * @param message 消息内容
     */
    protected void showToast(final String message) {
        ToastUtils.show( getContext(), message );
    }
}
