/*
 * Extends Intent with a reference to a BaseActivity subclass, stored beside whatever action the
 * Intent carries.
 */
package com.eldavik.gmp.hnjxy.commonlib.webview.js;

import android.content.Intent;

import com.eldavik.gmp.hnjxy.commonlib.base.BaseActivity;

public class ResultIntent extends Intent {
    /**
     * Held as a plain field, not as an Intent extra, so only code holding this same object can
     * read it; it may be null.
     */
    private Class<? extends BaseActivity> activityClass;

    public ResultIntent(Class<? extends BaseActivity> activityClass) {
        this.activityClass = activityClass;
    }

    public ResultIntent(Class<? extends BaseActivity> activityClass, String action) {
        super(action);
        this.activityClass = activityClass;
    }

    public Class<? extends BaseActivity> getActivityClass() {
        return activityClass;
    }

    public void setActivityClass(Class<? extends BaseActivity> activityClass) {
        this.activityClass = activityClass;
    }
}
