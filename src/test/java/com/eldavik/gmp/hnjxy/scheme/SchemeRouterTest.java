package com.eldavik.gmp.hnjxy.scheme;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.hnjxy.AppRun;
import com.eldavik.gmp.hnjxy.entity.LoginUserResult;
import com.eldavik.gmp.hnjxy.kailulib.KailuApplication;
import com.eldavik.gmp.hnjxy.pay.PaywayTransferActivity;
import com.eldavik.gmp.hnjxy.scan.ScanBracodeActivity;
import com.eldavik.gmp.hnjxy.scheme.sdk.SchemeRouter;
import com.eldavik.gmp.hnjxy.share.ShareActivity;
import com.eldavik.gmp.hnjxy.virtualcard.activity.NoSupportNfcActivity;
import com.eldavik.gmp.hnjxy.webview.WebViewActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.ui.MainAdminActivity;
import com.sollator.xkpsdk.ui.MainUserActivity;

import net.drarara.pay.DrararaPay;
import net.drarara.pay.PayNewActivity;
import net.drarara.pay.common.NCPPayResp;
import net.drarara.pay.common.NCPPayResultStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

import stub.xkpserver.XkpServer;
import unnamed.CardSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scheme URLs (as VirtualCardHomeActivity builds them) through the manifest to the router's pages. */
@RunWith(RobolectricTestRunner.class)
public class SchemeRouterTest {

    /** Opens the scheme URL of the page with the data, as a link would; the intent of the page it opens. */
    private static Intent route(String page, String data) throws Exception {
        IntentFilter scheme = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getIntentFiltersForActivity(new ComponentName(RuntimeEnvironment.getApplication(), SchemeRouter.class)).get(0);
        Uri url = Uri.parse(scheme.getDataScheme(0) + "://" + scheme.getDataAuthority(0).getHost()
                + "?page=" + page + "&data=" + URLEncoder.encode(data, "utf-8"));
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

        assertEquals(ScanBracodeActivity.class.getName(), route("scan", "{}").getComponent().getClassName());
        Intent share = route("share", "{\"title\":\"校园卡\",\"content\":\"充值\",\"url\":\"https://h5.example/a\",\"icon\":\"\"}");
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("https://h5.example/a", share.getStringExtra("url"));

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
    public void bluetoothPagesPointTheDeviceSdkAtTheirServerAndSignTheUserInToItsHome() throws Exception {
        // Earlier tests leave their screens open; here the link comes to an app that shows none.
        while (KailuApplication.getTopActivity() != null) {
            KailuApplication.finishTopActivity();
        }
        XkpServer server = XkpServer.start();
        try {
            server.addUser("13800000000", 2, 7, 11, "一中");
            server.addUser("13900000009", 1, 7, 0, "一中");
            CardSession.saveUser(JSON.parseObject("{\"mobile\":\"13800000000\"}", LoginUserResult.class));
            Intent[] home = {route("bluetoothUser", "{\"title\":\"洗衣\",\"app_url\":\"" + server.url + "\"}")};
            AppRun.await(() -> home[0] != null || (home[0] = AppRun.nextStarted()) != null);
            assertEquals("洗衣", Common.HOME_TITLE);
            assertEquals("login2", server.requests.get(0).getKey());
            assertEquals(MainUserActivity.class.getName(), home[0].getComponent().getClassName());

            CardSession.saveUser(JSON.parseObject("{\"mobile\":\"13900000009\"}", LoginUserResult.class));
            home[0] = route("bluetoothAdmin", "{\"title\":\"设备登记\",\"app_url\":\"" + server.url + "\"}");
            AppRun.await(() -> home[0] != null || (home[0] = AppRun.nextStarted()) != null);
            assertEquals(MainAdminActivity.class.getName(), home[0].getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aPageWhoseDataCantBeReadOrWhoseUserIsMissingOnlyClosesTheRouter() throws Exception {
        String sdkUrl = Common.URL;
        assertNull(route("webBrowser", "not json"));
        assertNull(route("share", ""));
        assertNull(route("bluetoothUser", "{\"title\":\"洗衣\",\"app_url\":\"http://127.0.0.1:9/\"}"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        assertNull(route("fzinfolk", "{}"));
        CardSession.saveUser(JSON.parseObject("{\"mobile\":\"13800000000\"}", LoginUserResult.class));
        assertNull(route("bluetoothAdmin", "{}"));
        assertEquals(sdkUrl, Common.URL);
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
