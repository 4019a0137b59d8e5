package com.sollator.xkpsdk.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Intent;

import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.ui.WashingConsumeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** What the device screens do before BaseActivity.onCreate stops at the blank SslUtils factory. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class)
public class DeviceScreensTest {

    @Test
    public void washingConsumeNamesTheWashMode() {
        Intent intent = new Intent().putExtra("time", "240105103000").putExtra("ykmonney", "9500").putExtra("model", "35");
        ActivityController<WashingConsumeActivity> screen = Robolectric.buildActivity(WashingConsumeActivity.class, intent);
        try {
            screen.create();
            fail("BaseActivity builds its client from the blank SslUtils factory");
        } catch (NullPointerException expected) {
        }
        assertEquals("单脱水", screen.get().getIntent().getStringExtra("modelString"));
    }
}
