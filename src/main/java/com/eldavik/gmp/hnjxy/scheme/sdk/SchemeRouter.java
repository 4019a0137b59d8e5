package com.eldavik.gmp.hnjxy.scheme.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.eldavik.gmp.hnjxy.scheme.support.BluetoothAdminDataTransfer;
import com.eldavik.gmp.hnjxy.scheme.support.BluetoothUserDataTransfer;
import com.eldavik.gmp.hnjxy.scheme.support.FzinfolkDataTransfer;
import com.eldavik.gmp.hnjxy.scheme.support.PaywayDataTransfer;
import com.eldavik.gmp.hnjxy.scheme.support.WebBrowserDataTransfer;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppLog;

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
        route("bluetoothUser", new BluetoothUserDataTransfer(), "com.sollator.xkpsdk.ui.MainUserActivity");
        route("bluetoothAdmin", new BluetoothAdminDataTransfer(), "com.sollator.xkpsdk.ui.MainAdminActivity");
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

    /** Opens the page with the data (JSON); false when the page is unknown or its transfer stops. */
    public static boolean open(Context context, String page, String data) {
        AbsSchemeDataTransfer transfer = TRANSFERS.get(page);
        if (transfer == null) {
            AppLog.log("未知页面：" + page);
            return false;
        }
        HashMap<String, Object> extras = new HashMap<>();
        if (!transfer.collectParams(extras, data)) {
            return false;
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
}
