package com.eldavik.gmp.hnjxy.scheme;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.hnjxy.AppRun;
import com.eldavik.gmp.hnjxy.entity.LoginUserResult;
import com.eldavik.gmp.hnjxy.pay.PaywayTransferActivity;
import com.eldavik.gmp.hnjxy.virtualcard.activity.NoSupportNfcActivity;
import com.eldavik.gmp.hnjxy.webview.WebViewActivity;

import net.drarara.pay.DrararaPay;
import net.drarara.pay.PayNewActivity;
import net.drarara.pay.common.NCPPayResp;
import net.drarara.pay.common.NCPPayResultStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

import unnamed.CardSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scheme URLs (as VirtualCardHomeActivity builds them) through the manifest to the router's pages. */
@RunWith(RobolectricTestRunner.class)
public class SchemeRouterTest {

    /** Opens the scheme URL of the page with the data, as a link would; the intent of the page it opens. */
    private static Intent route(String page, String data) throws Exception {
        Uri url = Uri.parse("wanxiao://17wanxiao.com?page=" + page + "&data=" + URLEncoder.encode(data, "utf-8"));
        assertTrue(AppRun.open(new Intent(Intent.ACTION_VIEW, url)).isFinishing());
        return AppRun.nextStarted();
    }

    @Test
    public void eachPageOpensWithTheParametersItsTransferCollects() throws Exception {
        Intent web = route("webBrowser", "{\"url\":\"https://h5.example/pay-result.html\"}");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://h5.example/pay-result.html", web.getStringExtra(WebViewActivity.EXTRA_URL));

        Intent pay = route("payway", "{\"orderInfo\":\"{\\\"order\\\":1}\",\"targetUrl\":\"https://h5.example/paid\",\"type\":\"1\"}");
        assertEquals(PaywayTransferActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("{\"order\":1}", pay.getStringExtra(PaywayTransferActivity.EXTRA_ORDER_INFO));
        assertEquals("https://h5.example/paid", pay.getStringExtra(PaywayTransferActivity.EXTRA_TARGET_URL));
        assertEquals("1", pay.getStringExtra(PaywayTransferActivity.EXTRA_TYPE));

        Intent user = route("bluetoothUser", "{\"title\":\"洗衣\",\"app_url\":\"https://device.example/washer\"}");
        assertEquals("com.sollator.xkpsdk.ui.MainUserActivity", user.getComponent().getClassName());
        assertEquals("洗衣", user.getStringExtra("title"));
        assertEquals("https://device.example/washer", user.getStringExtra("app_url"));
        Intent admin = route("bluetoothAdmin", "{\"title\":\"设备登记\"}");
        assertEquals("com.sollator.xkpsdk.ui.MainAdminActivity", admin.getComponent().getClassName());
        assertEquals("设备登记", admin.getStringExtra("title"));

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        CardSession.saveUser(JSON.parseObject("{\"customName\":\"示例大学\",\"customId\":10001,\"dpcode\":\"D1\","
                + "\"mobile\":\"13800000000\",\"userId\":7,\"eCardVersion\":\"{\\\"code\\\":\\\"V2\\\"}\"}", LoginUserResult.class));
        Intent nfc = route("fzinfolk", "{}");
        assertEquals("cn.drarara.nfc.ecard.fzinfolk.FZinfoLKActivity", nfc.getComponent().getClassName());
        assertEquals("示例大学", nfc.getStringExtra("KEY_PARAM_SCHOOLNAME"));
        assertEquals("10001", nfc.getStringExtra("KEY_PARAM_CUSTOMERCODE"));
        assertEquals("7", nfc.getStringExtra("KEY_PARAM_USERID"));
        assertEquals("V2", nfc.getStringExtra("KEY_PARAM_ECARDCODE"));
    }

    @Test
    public void nfcTopUpWithoutNfcOpensTheNoticeInstead() throws Exception {
        Intent notice = route("fzinfolk", "{}");
        assertEquals(NoSupportNfcActivity.class.getName(), notice.getComponent().getClassName());
        Activity screen = AppRun.open(notice);
        assertTrue(AppRun.screen(screen).contains("\"NFC领款\""));
    }

    @Test
    public void paywayPaysThroughThePaySdkThenOpensTheTargetAndAnswersThePage() throws Exception {
        Activity page = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_URL, "https://h5.example/order"));
        Activity payway = AppRun.open(route("payway", "{\"orderInfo\":\"{\\\"order\\\":1}\",\"targetUrl\":\"https://h5.example/paid\",\"type\":\"1\"}"));
        Intent paySdk = AppRun.nextStarted();
        assertEquals(PayNewActivity.class.getName(), paySdk.getComponent().getClassName());

        NCPPayResp paid = new NCPPayResp(NCPPayResultStatus.SUCCESS.errCode(), "支付成功", null, "{\"orderNo\":\"A1\"}");
        shadowOf(payway).receiveResult(paySdk, Activity.RESULT_OK,
                new Intent().putExtra(DrararaPay.NCPPayIntentExtraResult, JSON.toJSONString(paid)));
        assertTrue(payway.isFinishing());
        assertEquals("https://h5.example/paid", AppRun.nextStarted().getStringExtra(WebViewActivity.EXTRA_URL));
        String script = shadowOf(AppRun.find(page, WebView.class)).getLastEvaluatedJavascript();
        JSONObject answer = JSON.parseObject(script.substring("js_callback(".length(), script.length() - 1));
        assertEquals(0, answer.getIntValue("code"));
        assertEquals("A1", answer.getJSONObject("extra_data").getString("orderNo"));
    }
}
