package com.eldavik.gmp.hnjxy.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.eldavik.gmp.hnjxy.webview.jsBridge.jsapi.BLEJsExecutor;
import com.eldavik.gmp.hnjxy.webview.jsBridge.jsapi.CallbackParameter;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseJsExecutor;

/**
 * The app's web view: pages stay in it, call the Bluetooth LE methods of its JS executor, get the
 * callbacks of native steps (CallbackParameter), and report their titles. Used by WebViewActivity
 * and, as NativeWebView, by the React pages.
 */
public class WebViewWrapper extends FrameLayout {

    public interface OnTitleChangedListener {
        void onTitleChanged(String title);
    }

    private final WebView webView;
    private final BaseJsExecutor executor;
    private final List<OnTitleChangedListener> titleListeners = new ArrayList<>();

    private final BroadcastReceiver callbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            webView.evaluateJavascript(intent.getStringExtra(CallbackParameter.EXTRA_CALLBACK)
                    + "(" + intent.getStringExtra(CallbackParameter.EXTRA_DATA) + ")", null);
        }
    };

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public WebViewWrapper(Activity activity) {
        super(activity);
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                for (OnTitleChangedListener listener : titleListeners) {
                    listener.onTitleChanged(title);
                }
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        executor = new BLEJsExecutor(webView, activity);
        webView.addJavascriptInterface(executor, executor.getBinderName());
        LocalBroadcastManager.getInstance(activity)
                .registerReceiver(callbackReceiver, new IntentFilter(CallbackParameter.ACTION_JS_CALLBACK));
    }

    public void loadUrl(String url) {
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    public void addOnTitleChangedListener(OnTitleChangedListener listener) {
        titleListeners.add(listener);
    }

    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        executor.onActivityResult(requestCode, resultCode, data);
    }

    public void destroy() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(callbackReceiver);
        executor.onDestroy();
        webView.destroy();
    }
}
