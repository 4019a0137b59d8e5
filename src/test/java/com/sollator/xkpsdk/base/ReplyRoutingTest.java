package com.sollator.xkpsdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.IDCardData;
import com.sollator.xkpsdk.payment.contract.PaymentContract;
import com.sollator.xkpsdk.utils.CardDataManager;
import com.sollator.xkpsdk.widget.MessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * How the base screens route a server reply by its error_code. Their onCreate stops at the HTTP
 * client built from SslUtils (blanked strings), before RsBaseActivity sets messageDialog, so the
 * screens get the dialog that onCreate would give them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class)
public class ReplyRoutingTest {

    public static class RsScreen extends RsBaseNetActivity {
        final List<String> calls = new ArrayList<>();

        @Override
        protected void onDataSuccess(String jsonData, String requestType) {
            calls.add(requestType + ":" + jsonData);
        }

        @Override
        protected void onRequestFinished() {
            calls.add("finished");
        }
    }

    public static class RxScreen extends RxBaseNetActivity {
        final List<String> calls = new ArrayList<>();

        @Override
        protected void onDataSuccess(String jsonData, String requestType) {
            calls.add(requestType + ":" + jsonData);
        }

        @Override
        protected void onErrorCode(int code) {
            calls.add("error " + code);
        }
    }

    private static <T extends RsBaseActivity> T build(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen);
        try {
            controller.create();
        } catch (RuntimeException stopsAtTheSslSocketFactory) {
            // BaseActivity.onCreate has set the context and dialogs when it gets there.
        }
        T activity = controller.get();
        activity.messageDialog = MessageDialog.getInstance(activity);
        return activity;
    }

    @Test
    public void rsSuccessGoesToTheScreenFailuresAreShownAndEnd() {
        RsScreen screen = build(RsScreen.class);
        screen.showResult("refundApply", "{\"error_code\":\"0\"}");
        screen.showResult("refundApply", "{\"error_code\":\"2\",\"message\":\"非启用期间\"}");
        assertEquals("非启用期间", ShadowToast.getTextOfLatestToast());
        screen.showResult("newLogin", "{\"error_code\":\"5\"}");
        screen.showResult("refundApply", "");
        assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
        screen.showResult("refundApply", "[1]");
        assertEquals("服务器繁忙,请稍后重试", ShadowToast.getTextOfLatestToast());

        assertEquals(Arrays.asList("refundApply:{\"error_code\":\"0\"}", "finished",
                "newLogin:{\"error_code\":\"5\"}", "finished", "finished"), screen.calls);
    }

    @Test
    public void rxEveryCodeButSevenGoesToTheScreenBadRepliesGiveErrorCodes() {
        RxScreen screen = build(RxScreen.class);
        screen.showResult("priinfo", "{\"error_code\":\"2\"}");
        screen.showResult("priinfo", "");
        screen.showResult("priinfo", "[1]");

        assertEquals(Arrays.asList("priinfo:{\"error_code\":\"2\"}", "error -1", "error -2"), screen.calls);
    }

    @Test
    public void codeSevenAsksToLogInAgainAndConfirmingClearsTheLogin() {
        for (Class<? extends RsBaseActivity> type : new Class[]{RsScreen.class, RxScreen.class}) {
            RsBaseActivity screen = build(type);
            SharedPreferences prefs = screen.getSharedPreferences("adminInfo", Context.MODE_PRIVATE);
            prefs.edit().putString("user_phone_num", "13800000001").putString("user_info", "{\"PrjID\":7}")
                    .putInt("is_user", 2).putString("user_brathe13800000001", "{}").putString("prj_info", "{}").commit();
            CardDataManager.getInstance().setCardData(new IDCardData());
            MyApp.loginState = 0;

            ((PaymentContract.PaymentView) screen).showResult("refundApply", "{\"error_code\":\"7\",\"message\":\"登录已过期\"}");
            assertTrue(screen.messageDialog.isShowing());
            assertEquals("登录已过期", ((TextView) screen.messageDialog.findViewById(R.id.dialog_message)).getText().toString());
            assertTrue((screen instanceof RsScreen ? ((RsScreen) screen).calls : ((RxScreen) screen).calls).isEmpty());
            assertFalse(screen.isFinishing());

            screen.messageDialog.findViewById(R.id.dialog_button2).performClick();
            assertFalse(prefs.contains("user_phone_num"));
            assertFalse(prefs.contains("user_info"));
            assertFalse(prefs.contains("is_user"));
            assertFalse(prefs.contains("user_brathe13800000001"));
            assertTrue(prefs.contains("prj_info"));
            assertNull(CardDataManager.getInstance().getIdCardData());
            assertEquals(-11, MyApp.loginState);
            assertTrue(screen.isFinishing());
        }
    }
}
