package com.sollator.xkpsdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.xkpserver.XkpServer;

/** LoginUtils.login against the stand-in server, from an activity of the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class)
public class LoginUtilsTest {

    private XkpServer server;
    private Activity host;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = XkpServer.start();
        SDKUtils.getInstance().setUrl(server.url);
        server.addUser("13800000001", 2, 7, 11, "一中");
        server.addUser("13900000009", 1, 7, 0, "一中");
        host = Robolectric.setupActivity(Activity.class);
        prefs = host.getSharedPreferences("adminInfo", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs in and waits until the reply was handled: a screen started or a toast shown. */
    private Intent login(String phone, String loginModule) throws InterruptedException {
        LoginUtils.login(host, phone, "123456", loginModule);
        long end = System.currentTimeMillis() + 5000;
        Intent started = null;
        while (started == null && ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(host).getNextStartedActivity();
        }
        return started;
    }

    @Test
    public void aUserIsLoggedInAndTheUserHomeOpens() throws Exception {
        Intent home = login("13800000001", "0");

        assertEquals("com.sollator.xkpsdk.ui.MainUserActivity", home.getComponent().getClassName());
        List<String[]> form = server.requests.get(0).getValue();
        assertEquals("login2", server.requests.get(0).getKey());
        assertEquals("13800000001", XkpServer.field(form, "TelPhone"));
        assertEquals("0", XkpServer.field(form, "Code"));
        assertEquals("Android", XkpServer.field(form, "phoneSystem"));
        assertEquals("1.1.1", XkpServer.field(form, "version"));

        assertEquals("13800000001", prefs.getString("user_phone_num", null));
        assertEquals(2, prefs.getInt("is_user", 0));
        UserInfo user = Common.getUserInfo(prefs);
        assertEquals(7, user.PrjID);
        assertEquals(11, user.AccID);
        assertEquals(server.users.get("13800000001").get("loginCode").getAsString(), user.loginCode);
    }

    @Test
    public void anAdministratorIsLoggedInAndTheAdminHomeOpens() throws Exception {
        Intent home = login("13900000009", "1");

        assertEquals("com.sollator.xkpsdk.ui.MainAdminActivity", home.getComponent().getClassName());
        assertEquals(1, prefs.getInt("is_user", 0));
        assertEquals(1, Common.getUserInfo(prefs).GroupID);
    }

    @Test
    public void theAdminLoginRefusesAUserAndTheServersRefusalIsShown() throws Exception {
        assertNull(login("13800000001", "1"));
        assertEquals("登录异常,没有该管理员", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("user_info"));

        ShadowToast.reset();
        assertNull(login("13700000000", "0"));
        assertEquals("该用户不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("user_info"));
    }
}
