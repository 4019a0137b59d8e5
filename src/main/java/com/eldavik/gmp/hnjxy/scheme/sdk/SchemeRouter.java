package com.eldavik.gmp.hnjxy.scheme.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.hnjxy.MainActivity;
import com.eldavik.gmp.hnjxy.app.SystemApplication;
import com.eldavik.gmp.hnjxy.scan.ScanBracodeActivity;
import com.eldavik.gmp.hnjxy.scheme.support.BluetoothAdminDataTransfer;
import com.eldavik.gmp.hnjxy.scheme.support.BluetoothUserDataTransfer;
import com.eldavik.gmp.hnjxy.scheme.support.FzinfolkDataTransfer;
import com.eldavik.gmp.hnjxy.scheme.support.PaywayDataTransfer;
import com.eldavik.gmp.hnjxy.scheme.support.WebBrowserDataTransfer;
import com.eldavik.gmp.hnjxy.share.ShareActivity;
import com.eldavik.gmp.hnjxy.virtualcard.VirtualCardStart;
import com.sollator.xkpsdk.utils.LoginUtils;
import com.sollator.xkpsdk.utils.SDKUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppLog;
import unnamed.CardSession;

/**
 * 路由：opens the page a scheme URL names, &lt;scheme&gt;://&lt;host&gt;?page=&lt;page&gt;&amp;data=&lt;URL-encoded JSON&gt;,
 * with the extras its data transfer collects from the data. The URL is delivered to this activity,
 * which routes it and closes; a caller waiting for a result gets the page's.
 */
public class SchemeRouter extends Activity {

    private static final Map<String, AbsSchemeDataTransfer> TRANSFERS = new HashMap<>();
    /** Pages by class name: several belong to other parts of the app. */
    private static final Map<String, String> PAGES = new HashMap<>();

    static {
        route("webBrowser", new WebBrowserDataTransfer(), "com.eldavik.gmp.hnjxy.webview.WebViewActivity");
        route("payway", new PaywayDataTransfer(), "com.eldavik.gmp.hnjxy.pay.PaywayTransferActivity");
        route("fzinfolk", new FzinfolkDataTransfer(), "cn.drarara.nfc.ecard.fzinfolk.FZinfoLKActivity");
        // The device SDK's pages: its user or admin home opens once the user has signed in to it.
        route("bluetoothUser", new BluetoothUserDataTransfer(), null);
        route("bluetoothAdmin", new BluetoothAdminDataTransfer(), null);
    }

    private static void route(String page, AbsSchemeDataTransfer transfer, String activityClass) {
        TRANSFERS.put(page, transfer);
        PAGES.put(page, activityClass);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if (uri != null) {
            open(this, uri.getQueryParameter("page"), uri.getQueryParameter("data"));
        }
        finish();
    }

    /**
     * Opens the page with the data (JSON); false when the page is unknown, its data can't be read,
     * its user is missing or its transfer stops.
     */
    public static boolean open(Context context, String page, String data) {
        try {
            return openPage(context, page, data);
        } catch (JSONException | NullPointerException e) {
            // Data that isn't JSON or is missing, or no signed-in user for a transfer that reads one.
            AppLog.log("无法打开页面：" + page + "，" + e);
            return false;
        }
    }

    private static boolean openPage(Context context, String page, String data) {
        // Native pages that no transfer serves.
        if ("virtualCard".equals(page)) {
            VirtualCardStart.start(context);
            return true;
        } else if ("scan".equals(page)) {
            ScanBracodeActivity.start(context);
            return true;
        } else if ("share".equals(page)) {
            JSONObject share = JSON.parseObject(data);
            context.startActivity(ShareActivity.createIntent(context, share.getString("title"),
                    share.getString("content"), share.getString("url"), share.getString("icon")));
            return true;
        }
        AbsSchemeDataTransfer transfer = TRANSFERS.get(page);
        if (transfer == null) {
            AppLog.log("未知页面：" + page);
            return false;
        }
        HashMap<String, Object> extras = new HashMap<>();
        if (!transfer.collectParams(extras, data)) {
            return false;
        }
        if (PAGES.get(page) == null) {
            if (extras.get("app_url") == null || CardSession.getLoginUser() == null) {
                return false;
            }
            Activity activity = context instanceof Activity
                    ? (Activity) context : SystemApplication.getActivity(MainActivity.class);
            if (activity == null) {
                return false;
            }
            signInToDeviceSdk(activity, "bluetoothAdmin".equals(page) ? "1" : "2", extras);
            return true;
        }
        Intent intent = new Intent().setClassName(context, PAGES.get(page));
        for (Map.Entry<String, Object> extra : extras.entrySet()) {
            intent.putExtra(extra.getKey(), (String) extra.getValue());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (((Activity) context).getCallingActivity() != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * The page names the device SDK's server and home title; the signed-in user's phone then logs
     * in to it, and LoginUtils opens the user or admin home on the reply. Its dialog and the home
     * go on the launcher, which outlives the login; the router closes at once.
     */
    private static void signInToDeviceSdk(Activity activity, String loginModule, Map<String, Object> extras) {
        SDKUtils.getInstance().setUrl((String) extras.get("app_url")).setHomeTitle((String) extras.get("title"));
        Activity launcher = SystemApplication.getActivity(MainActivity.class);
        LoginUtils.login(launcher != null ? launcher : activity, CardSession.getLoginUser().getMobile(), "", loginModule);
    }
}
