package com.eldavik.gmp.hnjxy.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.hnjxy.AppRun;
import com.eldavik.gmp.hnjxy.virtualcard.VcardSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Background location: every half hour one fix of the phone, reported for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    @Test
    public void pollingReportsOneFixEachHalfHourUntilStopped() throws Exception {
        VcardSession.signIn(1);
        VcardSession.host.locations.remove("demo-token");
        BaiduLocatorTest.placeDevice(34.75, 113.62, "河南省", "郑州市");
        Context app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        LocationService.startPolling();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertEquals(30 * 60 * 1000L, alarm.getIntervalMs());
        shadowOf(alarms).fireAlarm(alarm);
        Intent poll = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocationService.serviceAction, poll.getAction());

        Robolectric.buildService(LocationService.class, poll).create().startCommand(0, 1);
        AppRun.await(() -> VcardSession.host.locations.containsKey("demo-token"));
        JSONObject reported = VcardSession.host.locations.get("demo-token");
        assertEquals("34.75", reported.getString("latitude"));
        assertEquals("113.62", reported.getString("longitude"));

        LocationService.stopPolling();
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }
}
