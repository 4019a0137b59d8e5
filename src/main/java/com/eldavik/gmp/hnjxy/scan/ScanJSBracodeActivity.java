/*
 * Scanner screen that takes all of its camera and decoding behavior from CaptureActivity; its
 * onCreate runs only the base setup, and it defines no scan-result handling of its own.
 */
package com.eldavik.gmp.hnjxy.scan;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.eldavik.gmp.hnjxy.webview.WebViewActivity;
import com.zbar.lib.CaptureActivity;

public class ScanJSBracodeActivity extends CaptureActivity {

    private LinearLayout layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getIntent();
    }

    private void openWebPage(String url) {
        WebViewActivity.start(this, "", url);
        finish();
    }
}
