package com.eldavik.gmp.hnjxy.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.eldavik.gmp.hnjxy.R;
import com.eldavik.gmp.hnjxy.widget.TitleView;

/**
 * 网页：a web page in the app's web view, under a title bar (the given title, else the page's).
 */
public class WebViewActivity extends AppCompatActivity {

    /** The extras are the ones the scheme router's webBrowser page collects. */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "webpath";

    private WebViewWrapper webViewWrapper;

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        final String title = getIntent().getStringExtra(EXTRA_TITLE);
        final TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle(title);
        titleView.setBackListener(v -> onBackPressed());
        webViewWrapper = new WebViewWrapper(this);
        ((ViewGroup) findViewById(R.id.webContainer)).addView(webViewWrapper,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webViewWrapper.addOnTitleChangedListener(pageTitle -> {
            if (TextUtils.isEmpty(title)) {
                titleView.setTitle(pageTitle);
            }
        });
        webViewWrapper.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webViewWrapper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (!webViewWrapper.goBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webViewWrapper.destroy();
        super.onDestroy();
    }
}
