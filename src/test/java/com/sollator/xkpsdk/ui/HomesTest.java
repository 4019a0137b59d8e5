package com.sollator.xkpsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentTabHost;

import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.databean.IDCardData;
import com.sollator.xkpsdk.utils.CardDataManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The homes, as LoginUtils opens them (the login itself: LoginUtilsTest). Their tabs'
 * fragments build their HTTP client from SslUtils when they are attached, which stops there
 * (blanked strings), so only onCreate runs here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class)
public class HomesTest {

    private Activity home;

    private Activity open(Class<? extends Activity> screen) {
        home = Robolectric.buildActivity(screen).create().get();
        return home;
    }

    @After
    public void tearDown() {
        if (EventBus.getDefault().isRegistered(home)) {
            EventBus.getDefault().unregister(home);
        }
        CardDataManager.getInstance().clear();
        MyApp.launchFlag = 0;
    }

    @Test
    public void theUserHomeOpensTheBillTabOnceAsksForAPasswordAndClosesOnReFinish() throws Exception {
        MyApp.launchFlag = -1;
        open(MainUserActivity.class);

        assertEquals(MainUserActivity.class, home.getClass());
        assertEquals(1, ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).getCurrentTab());
        assertEquals(0, MyApp.launchFlag);
        assertEquals(PassForgetActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        EventBus.getDefault().post("re_finish");
        assertTrue(home.isFinishing());
    }

    @Test
    public void theUserHomeWithCardDataOpensNothingElse() throws Exception {
        CardDataManager.getInstance().setCardData(new IDCardData());
        open(MainUserActivity.class);

        assertEquals(0, ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).getCurrentTab());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theAdminHomeOpensOnTheAdminTab() throws Exception {
        open(MainAdminActivity.class);

        assertEquals(MainAdminActivity.class, home.getClass());
        assertEquals("管理", ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).getCurrentTabTag());
    }
}
