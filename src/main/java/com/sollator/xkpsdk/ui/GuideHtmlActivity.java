/*
 * Shows the operation guide page served under Common.URL in a WebView with JavaScript and DOM
 * storage on. Links open in the same WebView, and both the title-bar back button and the Back key
 * step back through its history before leaving the screen. initWebView must run before
 * showNoNetworkDialog, which attaches the listener to the button that initWebView finds.
 */
package com.sollator.xkpsdk.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.utils.StatusBarUtils;

public class GuideHtmlActivity extends BaseActivity {
    private String guideUrl = Common.URL+"ap/OperationGuide/OperationGuide.html";
    private WebView webView;
    private LinearLayout backButton3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_html);
        StatusBarUtils.setStatusBarColor(this,
                this.getResources().getColor(R.color.base_color), 0);
        initWebView();
        showNoNetworkDialog();
    }

    /**
     * 设置返回按钮
     */
    private void showNoNetworkDialog() {
        backButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no page history left, the top back button closes the activity.
                if (webView.canGoBack()) {
                    webView.goBack();// 返回上一页面
                } else {
              finish();
                }
            }
        });
    }

    private void initWebView() {
        backButton3 = (LinearLayout) findViewById(R.id.top_back_op);
        webView = (WebView) findViewById(R.id.webview_html);
        webView.loadUrl(guideUrl);
        webView.setWebViewClient(new GuideWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { // 覆写该方法使得点击返回键时 WebView
        // Other keys, and Back with no history left, go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) { // 可以后退
            webView.goBack();// 返回上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    class GuideWebViewClient extends WebViewClient {

        private GuideWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here keeps every navigation inside this WebView
            // instead of handing it to another app.
            view.loadUrl(url);// 使用当前WebView处理跳转
            return true;// true表示此事件在此处被处理，不需要再广播
        }

    }
}
