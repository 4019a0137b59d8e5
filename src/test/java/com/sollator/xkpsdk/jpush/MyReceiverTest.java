package com.sollator.xkpsdk.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.ui.MessageCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Push broadcasts, as the push client sends them to the receiver the manifest registers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class)
public class MyReceiverTest {

    @Test
    public void aTappedNotificationOpensTheMessageCenterAndACustomMessageIsPassedOn() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Intent> forwarded = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                forwarded.add(intent);
            }
        }, new IntentFilter("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION"));

        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .setPackage(app.getPackageName()).putExtra("cn.jpush.android.NOTIFICATION_ID", 3));
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", "停水通知")
                .putExtra("cn.jpush.android.EXTRA", "{\"PrjID\":7}"));
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);

        // The host's own push receiver may open its launcher for the same tap.
        List<String> opened = new ArrayList<>();
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            opened.add(started.getComponent().getClassName());
        }
        assertTrue(opened.contains(MessageCenterActivity.class.getName()));
        assertEquals(1, forwarded.size());
        assertEquals("停水通知", forwarded.get(0).getStringExtra("message"));
        assertNotNull(forwarded.get(0).getStringExtra("extras"));
    }
}
