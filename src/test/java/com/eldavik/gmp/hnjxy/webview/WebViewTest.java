package com.eldavik.gmp.hnjxy.webview;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.hnjxy.AppRun;
import com.eldavik.gmp.hnjxy.R;
import com.eldavik.gmp.hnjxy.webview.jsBridge.jsapi.BLEJsExecutor;
import com.eldavik.gmp.hnjxy.widget.TitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.UUID;

import stub.ble.BleDevice;
import unnamed.BaseJsExecutor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's web view: its screen, and the Bluetooth LE methods it gives pages. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    private static Activity page(String title, String url) throws Exception {
        return AppRun.open(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_TITLE, title).putExtra(WebViewActivity.EXTRA_URL, url));
    }

    @Test
    public void pageShowsUnderTheGivenTitleElseItsOwn() throws Exception {
        Activity named = page("缴费", "https://h5.example/fee");
        assertEquals("https://h5.example/fee", AppRun.find(named, WebView.class).getUrl());
        assertTrue(AppRun.screen(named).contains("#title_text \"缴费\""));

        Activity unnamed = page("", "https://h5.example/news");
        WebView web = AppRun.find(unnamed, WebView.class);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "校园新闻");
        assertTrue(AppRun.screen(unnamed).contains("#title_text \"校园新闻\""));
    }

    /** The JS call the page got last, as function name and JSON argument. */
    private static JSONObject lastCall(WebView web, String function) throws Exception {
        AppRun.settle();
        String script = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith(function + "("));
        return JSON.parseObject(script.substring(function.length() + 1, script.length() - 1));
    }

    @Test
    public void pageOnAPhoneWithoutBluetoothIsToldSo() throws Exception {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        WebView web = AppRun.find(page("洗衣", "https://device.example/washer"), WebView.class);
        BLEJsExecutor named = new BLEJsExecutor(web, web.getContext());
        BaseJsExecutor ble = (BaseJsExecutor) shadowOf(web).getJavascriptInterface(named.getBinderName());

        ble.getMethodValue(BLEJsExecutor.isEnabled, "{}");
        assertFalse(lastCall(web, named.isEnabled_method).getBooleanValue("isPowerOn"));
        ble.getMethodValue(BLEJsExecutor.start_scan, "{\"stopTime\":5}");
        assertEquals(BLEJsExecutor.ble_status_scan_stop, lastCall(web, named.statusChange_method).getIntValue("code"));
    }

    @Test
    public void pageIsToldTheScanStoppedWhenTheLocationRequestIsCancelledAndSurvivesATurn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity screen = page("洗衣", "https://device.example/washer");
        WebView web = AppRun.find(screen, WebView.class);
        BLEJsExecutor named = new BLEJsExecutor(web, screen);
        BaseJsExecutor ble = (BaseJsExecutor) shadowOf(web).getJavascriptInterface(named.getBinderName());

        ble.getMethodValue(BLEJsExecutor.start_scan, "{\"stopTime\":5}");
        AppRun.settle();
        screen.getFragmentManager().findFragmentByTag("permissions").onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals(BLEJsExecutor.ble_status_scan_stop, lastCall(web, named.statusChange_method).getIntValue("code"));

        ble.getMethodValue(BLEJsExecutor.start_scan, "{\"stopTime\":5}");
        AppRun.settle();
        screen.recreate();
        AppRun.settle();
    }

    @Test
    public void pageScansConnectsListensWritesAndDisconnectsABluetoothDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        UUID serviceUuid = UUID.fromString("0000fee9-0000-1000-8000-00805f9b34fb");
        UUID charUuid = UUID.fromString("d44bc439-abfd-45a2-b575-925416129600");
        BleDevice washer = new BleDevice("AA:BB:CC:DD:EE:FF", "Washer-12", serviceUuid, charUuid);

        Activity screen = page("洗衣", "https://device.example/washer");
        WebView web = AppRun.find(screen, WebView.class);
        BLEJsExecutor named = new BLEJsExecutor(web, screen);
        BaseJsExecutor ble = (BaseJsExecutor) shadowOf(web).getJavascriptInterface(named.getBinderName());

        ble.getMethodValue(BLEJsExecutor.status_change, "{}");
        ble.getMethodValue(BLEJsExecutor.start_scan, "{\"stopTime\":5,\"filter\":\"Washer\"}");
        AppRun.settle();
        washer.advertise();
        assertEquals("DDEEFF", lastCall(web, named.scanCallback_method).getString("peripheralUUID"));

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ble.getMethodValue(BLEJsExecutor.connect, "{\"peripheralUUID\":\"DDEEFF\"}");
        assertFalse(lastCall(web, named.connectCallback_method).getBooleanValue("result"));
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ble.getMethodValue(BLEJsExecutor.connect, "{\"peripheralUUID\":\"DDEEFF\"}");
        AppRun.settle();
        washer.acceptConnection();
        JSONObject found = lastCall(web, named.connectCallback_method);
        assertEquals(4, found.getIntValue("type"));
        assertEquals(BleDevice.CLIENT_CONFIG.toString(), found.getJSONArray("data").getJSONObject(0).getString("descriptorUUID"));

        String characteristic = "{\"peripheralUUID\":\"DDEEFF\",\"serviceUUID\":\"" + serviceUuid + "\",\"characteristicUUID\":\""
                + charUuid + "\",\"descriptorUUID\":\"" + BleDevice.CLIENT_CONFIG + "\"";
        ble.getMethodValue(BLEJsExecutor.noti_characteristic, characteristic + "}");
        AppRun.settle();
        assertTrue(washer.notify(new byte[]{0x01, (byte) 0xA0}));
        assertEquals("01A0", lastCall(web, named.notiCharacteristicCallback).getString("data"));

        ble.getMethodValue(BLEJsExecutor.write_characteristic, characteristic + ",\"data\":\"0A0B\"}");
        assertTrue(lastCall(web, named.writeToCharacteristicCallback).getBooleanValue("result"));
        assertArrayEquals(new byte[]{0x0A, 0x0B}, washer.received());

        ble.getMethodValue(BLEJsExecutor.remove_noti_characteristic, characteristic + "}");
        assertFalse(lastCall(web, named.removeCharacteristicNotiCallback).getBooleanValue("notiStatus"));
        assertFalse(washer.notify(new byte[]{0x02}));

        assertEquals("{\"result\":true}", ble.getMethodValue(BLEJsExecutor.stop_scan, "{}"));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        AppRun.settle();
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        ble.getMethodValue(BLEJsExecutor.disConnect, "{\"peripheralUUID\":\"DDEEFF\"}");
        assertEquals(BLEJsExecutor.ble_status_device_disconnect, lastCall(web, named.statusChange_method).getIntValue("code"));
    }
}
