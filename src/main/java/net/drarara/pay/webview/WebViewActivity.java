package net.drarara.pay.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.drarara.pay.utils.LogUtil;

/**
 * 支付网页（钱包、wap 支付）。页面跳转到带 pay_state 参数的地址时结束：
 * 以本地广播 ACTION_PAY_RESULT 并作为页面结果返回 EXTRA_PAY_STATE；返回键结束时不带 pay_state
 */
public class WebViewActivity extends Activity {

    public static final String ACTION_PAY_RESULT = "net.drarara.pay.webview.payresult.action";
    public static final String EXTRA_PAY_STATE = "pay_state";

    public static void open(Context context, String title, String url) {
        Intent intent = newGetIntent(context, url);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static Intent newGetIntent(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                String state = uri.isHierarchical() ? uri.getQueryParameter(EXTRA_PAY_STATE) : null;
                if (state == null) {
                    return false;
                }
                LogUtil.d("WebViewActivity", "支付页面结果 pay_state=" + state);
                Intent result = new Intent(ACTION_PAY_RESULT);
                result.putExtra(EXTRA_PAY_STATE, state);
                LocalBroadcastManager.getInstance(WebViewActivity.this).sendBroadcast(result);
                setResult(RESULT_OK, result);
                finish();
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * 未支付就返回：广播不带 pay_state 的 ACTION_PAY_RESULT，页面结果为 RESULT_CANCELED（调起页面按取消处理）
     */
    @Override
    public void onBackPressed() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_PAY_RESULT));
        super.onBackPressed();
    }
}
