package com.sollator.xkpsdk.utils;

import static org.junit.Assert.assertEquals;

import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.common.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import stub.xkpserver.XkpServer;

/** SDK setup as the host calls it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class)
public class SDKUtilsTest {

    @Test
    public void initFetchesTheSecretFromTheConfiguredServer() throws Exception {
        XkpServer server = XkpServer.start();
        try {
            SDKUtils.getInstance().setUrl(server.url).setAppId("wx-app").setAppSecret("app-secret")
                    .setHomeTitle("校园").init();
            assertEquals(server.url + "appI/api/", Common.BASE_URL);

            long end = System.currentTimeMillis() + 5000;
            while (server.requests.isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            Map.Entry<String, List<String[]>> request = server.requests.get(0);
            assertEquals("getSecret", request.getKey());
            assertEquals("Android", XkpServer.field(request.getValue(), "phoneSystem"));
            assertEquals("1.1.1", XkpServer.field(request.getValue(), "version"));
        } finally {
            server.stop();
        }
    }
}
