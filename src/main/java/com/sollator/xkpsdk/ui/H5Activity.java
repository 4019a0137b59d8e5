package com.sollator.xkpsdk.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.utils.StatusBarUtils;

/**
 * 网页：首页推广（h5_tag "querySpread"）打开 h5_url；设备页的“未连接”帮助（h5_tag "lbssb"）不带
 * 地址，打开操作指南
 */
public class H5Activity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.base_color), 0);
        String url = getIntent().getStringExtra("h5_url");
        initTitleBar(url == null ? "操作指南" : "详情");
        WebView webView = (WebView) findViewById(R.id.h5_webview);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url == null ? Common.URL + "ap/OperationGuide/OperationGuide.html" : url);
    }
}
