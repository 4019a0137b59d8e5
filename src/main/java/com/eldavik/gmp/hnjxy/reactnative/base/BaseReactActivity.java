package com.eldavik.gmp.hnjxy.reactnative.base;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

/**
 * A screen that shows a JS component (getMainComponentName) with the launch options the subclass
 * gives (getLaunchOptions).
 */
public abstract class BaseReactActivity extends ReactActivity {

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                return BaseReactActivity.this.getLaunchOptions();
            }
        };
    }

    /** The initial props of the JS component; none by default. */
    public Bundle getLaunchOptions() {
        return null;
    }
}
