package com.eldavik.gmp.hnjxy;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.hnjxy.app.SystemApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stub.hostserver.HostServer;
import stub.reactnative.JsApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsWithTheLauncherShowingTheJsAppUnderItsSplash() throws Exception {
        HostServer host = HostServer.start();
        List<JSONObject> splashes = new java.util.ArrayList<>(host.splashes);
        host.splashes.clear();
        try {
            Activity launcher = AppRun.start();
            assertSame(RuntimeEnvironment.getApplication(), SystemApplication.getInstance());
            assertTrue(launcher instanceof MainActivity);
            List<Object> run = JsApp.calls.stream().filter(c -> "runApplication".equals(c.get(1))).findFirst().get();
            assertEquals("GMP", ((List<?>) run.get(2)).get(0));
            View splash = launcher.findViewById(R.id.splash);
            assertEquals(View.VISIBLE, splash.getVisibility());

            JsApp.callNative("{\"action\":\"RNLoaded\"}", 300);
            assertEquals(View.GONE, splash.getVisibility());
        } finally {
            host.splashes.addAll(splashes);
        }
    }
}
