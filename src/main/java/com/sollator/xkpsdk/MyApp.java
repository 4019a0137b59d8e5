package com.sollator.xkpsdk;

import android.app.Application;

/**
 * The device SDK's Application: the host app's Application extends it, and the SDK reads its
 * statics.
 */
public class MyApp extends Application {

    private static MyApp instance;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
