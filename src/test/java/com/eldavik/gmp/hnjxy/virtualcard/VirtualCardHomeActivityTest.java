package com.eldavik.gmp.hnjxy.virtualcard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.hnjxy.AppRun;
import com.eldavik.gmp.hnjxy.R;
import com.eldavik.gmp.hnjxy.virtualcard.activity.BarCodeActivity;
import com.eldavik.gmp.hnjxy.virtualcard.activity.VirtualCardHomeActivity;
import com.eldavik.gmp.hnjxy.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The pay-code screen: the code from the card's keys, the payment it is used for, the result page. */
@RunWith(RobolectricTestRunner.class)
public class VirtualCardHomeActivityTest {

    private static VirtualCardHomeActivity open(JSONObject user, String scardsnr) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VirtualCardHomeActivity.class)
                .putExtra(VirtualCardHomeActivity.USER_NAME, user.getString("name"))
                .putExtra(VirtualCardHomeActivity.OUT_ID, user.getString("ecardOutid"))
                .putExtra(VirtualCardHomeActivity.SCARDSNR, scardsnr)
                .putExtra(VirtualCardHomeActivity.CUSTOMER_ID, user.getString("ecardCustomerid"));
        return Robolectric.buildActivity(VirtualCardHomeActivity.class, intent).setup().get();
    }

    private static String code(VirtualCardHomeActivity activity, int id) throws Exception {
        ImageView image = activity.findViewById(id);
        return BarCodeActivityTest.decode(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    /** Lets the screen's timers run (each step 100 ms of its clock) until the condition holds. */
    private static void runUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        AppRun.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    @Test
    public void showsThePayCodeAndOpensTheResultPageOfItsPayment() throws Exception {
        JSONObject user = VcardSession.signIn(1);
        VirtualCardHomeActivity activity = open(user, VcardSession.card().getString("scardsnr"));
        runUntil(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        String code = code(activity, R.id.imgQrCode);
        assertTrue(code.matches("\\d{6}"));
        assertEquals(code, code(activity, R.id.imgBarCode));
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0f);

        activity.findViewById(R.id.imgBarCode).performClick();
        Intent enlarged = shadowOf(activity).getNextStartedActivity();
        assertEquals(BarCodeActivity.class.getName(), enlarged.getComponent().getClassName());
        assertEquals(code, enlarged.getStringExtra("code18"));

        JSONObject payment = VcardSession.vcard.pay(user.getString("customCode") + user.getString("ecardOutid"), 1250, "一食堂");
        ShadowActivity.IntentForResult[] result = new ShadowActivity.IntentForResult[1];
        runUntil(() -> (result[0] = shadowOf(activity).getNextStartedActivityForResult()) != null && result[0].intent.getData() != null);
        Uri scheme = result[0].intent.getData();
        assertEquals("webBrowser", scheme.getQueryParameter("page"));
        String page = JSON.parseObject(scheme.getQueryParameter("data")).getString("url");
        assertTrue(page, page.endsWith("/vitualcardh5/h5/src/pay-result.html?reqjson={\"id\":\"" + payment.getString("id") + "\"}"));
        assertArrayEquals(new long[]{0, 1000}, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());

        AppRun.open(result[0].intent);
        Intent web = AppRun.nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringExtra(WebViewActivity.EXTRA_URL));
    }

    @Test
    public void aRefusedKeyShowsTheErrorViewForTheNetworkState() throws Exception {
        JSONObject user = VcardSession.signIn(1);
        VirtualCardHomeActivity activity = open(user, "99999999");
        runUntil(() -> activity.findViewById(R.id.viewFailQrCodeContent).getVisibility() == View.VISIBLE);
        assertEquals("卡号不符", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewErrorQrCode).getVisibility());
        assertEquals(R.drawable.sdk_virtual_card_icon_ecard_net_fail, shadowOf(((ImageView) activity.findViewById(R.id.imgErrorQRcode)).getDrawable()).getCreatedFromResId());

        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.tvQrCodeTip).performClick();
        runUntil(() -> activity.findViewById(R.id.viewErrorNetwork).getVisibility() == View.VISIBLE);
        TextView tip = activity.findViewById(R.id.tvErrorTip);
        assertEquals("手机网络不可用，请检查设置", tip.getText().toString());
        tip.performClick();
        assertEquals(android.provider.Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
