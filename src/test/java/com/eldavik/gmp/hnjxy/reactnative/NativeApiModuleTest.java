package com.eldavik.gmp.hnjxy.reactnative;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.hnjxy.AppRun;
import com.eldavik.gmp.hnjxy.entity.QrcodeRequestData;
import com.eldavik.gmp.hnjxy.location.BaiduLocatorTest;
import com.eldavik.gmp.hnjxy.location.LocationService;
import com.eldavik.gmp.hnjxy.net.NetRequestBusinessImpl;
import com.eldavik.gmp.hnjxy.net.ResponseData;
import com.eldavik.gmp.hnjxy.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import stub.hostserver.HostServer;
import stub.payserver.PayServer;
import stub.reactnative.JsApp;
import unnamed.CardSession;
import unnamed.DataCrypto;
import unnamed.ResponseCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The calls JS makes of NativeApiCollection.callNative, through the app's React package. */
@RunWith(RobolectricTestRunner.class)
public class NativeApiModuleTest {

    private HostServer host;

    @Before
    public void startApp() throws Exception {
        host = HostServer.start();
        PayServer.start();
        AppRun.start();
    }

    private static String call(String info) throws InterruptedException {
        return (String) JsApp.callNative(info, 5000);
    }

    private static void send(String info) throws InterruptedException {
        assertNull(JsApp.callNative(info, 300));
    }

    @Test
    public void deviceInfoAnswersThisDevicesValues() throws Exception {
        JSONObject info = JSON.parseObject(call("{\"action\":\"deviceInfo\"}"));
        assertEquals("wifi", info.getString("network"));
        assertEquals("android", info.getString("systemtype"));
        assertEquals(Build.MODEL, info.getString("telephonemodel"));
        assertEquals("1.1.1", info.getString("version"));
        assertEquals("official", info.getString("qudao"));
    }

    @Test
    public void userInfoStartsTheSessionThatServiceRequestsCarry() throws Exception {
        host.addUser("token-user-info", 7, "李四", "654321");
        host.codes.put("campus://door/1", "https://door.example/1");
        send("{\"action\":\"setUserInfo\",\"data\":{\"user\":{\"token\":\"token-user-info\",\"userId\":7}}}");
        assertEquals(7, CardSession.getLoginUser().getUserId());
        assertEquals("token-user-info", JSON.parseObject(call("{\"action\":\"getServiceInfo\"}")).getString("sessionId"));

        QrcodeRequestData request = new QrcodeRequestData();
        request.setCode("campus://door/1");
        AtomicReference<Object> answer = new AtomicReference<>();
        new NetRequestBusinessImpl().requestAsync(request, new ResponseCallback<String>() {
            public void onSuccess(String data) { answer.set(data); }
            public void onFailure(String errorInfo) { answer.set(errorInfo); }
            public void onError(Exception e) { answer.set(e); }
            public ResponseData<String> createResponseData() { return new com.eldavik.gmp.hnjxy.net.BaseResponseData(); }
        });
        AppRun.await(() -> answer.get() != null);
        assertEquals("https://door.example/1", JSON.parseObject((String) answer.get()).getString("toUrl"));
    }

    @Test
    public void loginOutEndsTheSession() throws Exception {
        host.addUser("token-login-out", 8, "王五", "111111");
        send("{\"action\":\"setUserInfo\",\"data\":{\"user\":{\"token\":\"token-login-out\",\"userId\":8}}}");
        assertTrue(LocationService.pollingEnabled);
        send("{\"action\":\"loginOut\"}");
        assertFalse(LocationService.pollingEnabled);
        assertNull(CardSession.getSessionId());
        assertNull(CardSession.getLoginUser());
    }

    @Test
    public void aSecondSignInPollsTheLocationAgainAndItsRequestsCarryTheSecondUser() throws Exception {
        String first = host.addUser("token-first", 21, "赵一", "111111").toJSONString();
        String second = host.addUser("token-second", 22, "钱二", "222222").toJSONString();
        send("{\"action\":\"setUserInfo\",\"data\":{\"user\":" + first + "}}");
        assertEquals(21, JSON.parseObject(call("{\"action\":\"getServiceInfo\"}")).getJSONObject("data").getIntValue("userId"));
        send("{\"action\":\"loginOut\"}");
        send("{\"action\":\"setUserInfo\",\"data\":{\"user\":" + second + "}}");

        JSONObject envelope = JSON.parseObject(call("{\"action\":\"getServiceInfo\"}"));
        assertEquals("token-second", envelope.getString("sessionId"));
        assertEquals(22, envelope.getJSONObject("data").getIntValue("userId"));
        assertEquals("22", envelope.getJSONObject("data").getString("customerid"));
        assertEquals("钱二", envelope.getJSONObject("data").getString("name"));

        BaiduLocatorTest.placeDevice(34.75, 113.62, "河南省", "郑州市");
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        Intent poll = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(LocationService.class, poll).create().startCommand(0, 1);
        AppRun.await(() -> host.locations.containsKey("token-second"));
        assertEquals("34.75", host.locations.get("token-second").getString("latitude"));
    }

    @Test
    public void netInfoSaysWhetherTheNetworkIsUp() throws Exception {
        assertEquals("{\"NET\":true}", call("{\"action\":\"NetInfo\"}"));
    }

    @Test
    public void encryptWithRsaSealsWithTheAppsKey() throws Exception {
        String sealed = call("{\"action\":\"encryptWithRsa\",\"data\":{\"plainText\":\"123456\"}}");
        assertEquals(128, Base64.decode(sealed, Base64.DEFAULT).length);
        assertNotEquals(sealed, call("{\"action\":\"encryptWithRsa\",\"data\":{\"plainText\":\"123456\"}}"));
    }

    @Test
    public void encryptDataSealsTheDataAsTheServiceDoesAndDecryptDataOpensIt() throws Exception {
        String sealed = call("{\"action\":\"encryptData\",\"data\":{\"card\":\"1\"}}");
        assertEquals("{\"card\":\"1\"}", DataCrypto.decrypt(sealed));
        assertEquals("{\"card\":\"1\"}", call("{\"action\":\"decryptData\",\"data\":\"" + sealed + "\"}"));
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.html");
        assertTrue(cached.createNewFile());
        send("{\"action\":\"clearCache\"}");
        assertFalse(cached.exists());
        assertEquals("已清除缓存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void schoolListIsKeptSearchedAndDated() throws Exception {
        String all = call("{\"action\":\"AllSchoolList\",\"data\":{\"result_\":true,\"data\":{\"maxTime\":\"1700000000000\","
                + "\"add\":[{\"id\":\"1\",\"name\":\"示例大学\"},{\"id\":\"2\",\"name\":\"示例理工学院\"}],"
                + "\"update\":[{\"id\":\"1\",\"name\":\"示例师范大学\"}]}}}");
        assertEquals(JSON.parseArray("[{\"id\":\"1\",\"name\":\"示例师范大学\"},{\"id\":\"2\",\"name\":\"示例理工学院\"}]"), JSON.parseArray(all));
        JSONArray found = JSON.parseArray(call("{\"action\":\"SchoolListByKey\",\"data\":{\"key\":\"理工\"}}"));
        assertEquals("2", found.getJSONObject(0).getString("id"));
        assertEquals(1, found.size());
        assertEquals("1700000000000", call("{\"action\":\"SchoolListUpdateTime\"}"));
    }

    @Test
    public void openWebViewOpensThePage() throws Exception {
        send("{\"action\":\"openWebView\",\"data\":{\"url\":\"https://h5.example/news\"}}");
        Intent page = AppRun.nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://h5.example/news", page.getStringExtra(WebViewActivity.EXTRA_URL));
    }

    @Test
    public void openNativeViewOpensTheRoutersPage() throws Exception {
        send("{\"action\":\"openNativeView\",\"data\":{\"page\":\"scan\",\"type\":\"push\"}}");
        assertEquals("com.eldavik.gmp.hnjxy.scan.ScanBracodeActivity", AppRun.nextStarted().getComponent().getClassName());
    }

    @Test
    public void openSubAppOpensTheNativeScreenOrTheWebPageItNames() throws Exception {
        send("{\"action\":\"openSubApp\",\"data\":{\"app\":{\"name\":\"缴费\",\"fullClassName\":\"com.sollator.xkpsdk.ui.MainUserActivity\"}}}");
        assertEquals("com.sollator.xkpsdk.ui.MainUserActivity", AppRun.nextStarted().getComponent().getClassName());
        send("{\"action\":\"openSubApp\",\"data\":{\"app\":{\"name\":\"新闻\",\"path\":\"https://h5.example/news\"}}}");
        Intent page = AppRun.nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("新闻", page.getStringExtra(WebViewActivity.EXTRA_TITLE));
    }

    @Test
    public void pageBackClosesTheScreenOnTop() throws Exception {
        send("{\"action\":\"openWebView\",\"data\":{\"url\":\"https://h5.example/news\"}}");
        Activity page = AppRun.open(AppRun.nextStarted());
        send("{\"action\":\"pageBack\"}");
        assertTrue(page.isFinishing());
    }

    @Test
    public void checkUpdateOffersTheNewerVersion() throws Exception {
        assertEquals("{\"update\":true}", call("{\"action\":\"CheckUpdate\"}"));
        assertEquals("发现新版本 1.1.2 | 问题修复 | 以后再说 | 立即更新", AppRun.dialog());
    }

    @Test
    public void openPhotoBrowerShowsTheImagesFromTheOneTapped() throws Exception {
        send("{\"action\":\"openPhotoBrower\",\"data\":{\"clickIndex\":1,"
                + "\"imageArray\":[\"https://img.example/1.jpg\",\"https://img.example/2.jpg\"],"
                + "\"imageLocationArray\":[{\"x\":0,\"y\":0,\"width\":50,\"height\":50},{\"x\":60,\"y\":0,\"width\":50,\"height\":50}]}}");
        Activity photos = AppRun.open(AppRun.nextStarted());
        ViewPager pager = AppRun.find(photos, ViewPager.class);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void compressPhotoAnswersTheCompressedFiles() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JSONArray files = JSON.parseArray(call("{\"action\":\"CompressPhoto\",\"data\":{\"photoArray\":[\"" + Uri.fromFile(photo) + "\"]}}"));
        File compressed = new File(Uri.parse(files.getString(0)).getPath());
        assertTrue(compressed.getName().endsWith(".jpg"));
        assertTrue(compressed.length() > 0);
    }

    @Test
    public void jpushTagsGiveThisDeviceItsAliasAndTags() throws Exception {
        send("{\"action\":\"JPushTags\",\"data\":{\"alia\":\"u1001\",\"tags\":[\"school_10001\",\"school_10001\",\"grade_3\"]}}");
        Intent alias = null, tags = null;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (sent.hasExtra("tagOperation")) {
                if (sent.getBooleanExtra("tagOperation", false)) tags = sent; else alias = sent;
            }
        }
        assertEquals("u1001", alias.getStringExtra("alias"));
        assertEquals(java.util.Arrays.asList("school_10001", "grade_3"), tags.getStringArrayListExtra("tags"));
    }
}
