package com.eldavik.gmp.hnjxy.push;

import android.content.Intent;

import com.eldavik.gmp.hnjxy.AppRun;
import com.eldavik.gmp.hnjxy.MainActivity;
import com.eldavik.gmp.hnjxy.kailulib.KailuApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

    @Test
    public void openedNotificationStartsTheAppWhenItShowsNoScreen() throws Exception {
        while (KailuApplication.getTopActivity() != null) {
            KailuApplication.finishTopActivity();
        }
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "充值到账").putExtra("cn.jpush.android.ALERT", "50.00元"));
        List<String> started = new ArrayList<>();
        for (Intent next; (next = AppRun.nextStarted()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(MainActivity.class.getName()));
    }
}
