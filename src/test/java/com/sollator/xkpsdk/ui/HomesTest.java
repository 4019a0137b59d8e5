package com.sollator.xkpsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The homes, started by class name as the host's router starts them. Their tabs' fragments build
 * their HTTP client from SslUtils when they are attached, which stops there (blanked strings), so
 * only onCreate runs here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class)
public class HomesTest {

    @SuppressWarnings("unchecked")
    private static Activity create(String className) throws ClassNotFoundException {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), className);
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).create().get();
    }

    @After
    public void tearDown() {
        CardDataManager.getInstance().clear();
        MyApp.launchFlag = 0;
    }

    @Test
    public void theUserHomeOpensOnTheBillTabOnceAsksForAPasswordWithoutCardDataAndClosesOnReFinish() throws Exception {
        MyApp.launchFlag = -1;
        Activity home = create("com.sollator.xkpsdk.ui.MainUserActivity");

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
        Activity home = create("com.sollator.xkpsdk.ui.MainUserActivity");

        assertEquals(0, ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).getCurrentTab());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theAdminHomeOpensOnTheAdminTab() throws Exception {
        Activity home = create("com.sollator.xkpsdk.ui.MainAdminActivity");

        assertEquals(MainAdminActivity.class, home.getClass());
        assertEquals("管理", ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).getCurrentTabTag());
    }
}
