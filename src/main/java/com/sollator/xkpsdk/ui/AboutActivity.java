package com.sollator.xkpsdk.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.utils.StatusBarUtils;

/**
 * 关于：应用版本
 */
public class AboutActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.base_color), 0);
        initTitleBar("关于");
        ((TextView) findViewById(R.id.about_version_txt)).setText("版本 " + MyApp.versionName);
    }
}
