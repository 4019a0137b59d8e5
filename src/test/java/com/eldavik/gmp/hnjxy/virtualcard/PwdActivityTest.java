package com.eldavik.gmp.hnjxy.virtualcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.eldavik.gmp.hnjxy.AppRun;
import com.eldavik.gmp.hnjxy.R;
import com.eldavik.gmp.hnjxy.virtualcard.activity.PwdActivity;
import com.eldavik.gmp.hnjxy.virtualcard.activity.VirtualCardHomeActivity;
import com.eldavik.gmp.hnjxy.virtualcard.entity.CheckUserPsdRes;
import com.eldavik.gmp.hnjxy.virtualcard.service.CapecHostApduService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.CardSession;

/** The card password: six digits on the keypad open the virtual card. */
@RunWith(RobolectricTestRunner.class)
public class PwdActivityTest {

    static void type(PwdActivity activity, String digits) {
        ViewGroup keyboard = activity.findViewById(R.id.viewKeyboard);
        for (char digit : digits.toCharArray()) {
            for (int row = 0; row < keyboard.getChildCount(); row++) {
                ViewGroup keys = (ViewGroup) keyboard.getChildAt(row);
                for (int i = 0; i < keys.getChildCount(); i++) {
                    if (((TextView) keys.getChildAt(i)).getText().toString().equals(String.valueOf(digit))) {
                        keys.getChildAt(i).performClick();
                    }
                }
            }
        }
    }

    private static String input(PwdActivity activity) {
        return ((EditText) activity.findViewById(R.id.inputViewPassword)).getText().toString();
    }

    @Test
    public void rightPasswordStartsHceAndOpensThePayCode() throws Exception {
        VcardSession.signIn(0);
        PwdActivity activity = Robolectric.setupActivity(PwdActivity.class);
        type(activity, "1234567");
        assertEquals("123456", input(activity));

        AppRun.await(activity::isFinishing);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(VirtualCardHomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra(VirtualCardHomeActivity.KEY_PARAM_FROM, false));
        String scardsnr = VcardSession.card().getString("scardsnr");
        assertEquals(scardsnr, home.getStringExtra(VirtualCardHomeActivity.SCARDSNR));
        Intent hce = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CapecHostApduService.class.getName(), hce.getComponent().getClassName());
        assertEquals(scardsnr, hce.getStringExtra(CapecHostApduService.SCRADSNR));
        assertEquals(scardsnr, JSON.parseObject(hce.getStringExtra(CapecHostApduService.CARD_INFO), CheckUserPsdRes.class).getScardsnr());
        assertEquals(scardsnr, CardSession.getCardInfo().getScardsnr());
        assertEquals(1, VcardSession.card().getIntValue("virtualcardstatus"));
    }

    @Test
    public void wrongPasswordOrNoNetworkClearsTheInput() throws Exception {
        VcardSession.signIn(0);
        PwdActivity activity = Robolectric.setupActivity(PwdActivity.class);
        type(activity, "999999");
        AppRun.await(() -> "校检失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", input(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(activity, "123456");
        assertEquals("", input(activity));
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogContent);
        assertEquals("网络未连接，请先连接网络", content.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogNegative).performClick();
        assertEquals(android.provider.Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
