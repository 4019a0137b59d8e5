package com.sollator.xkpsdk.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * 洗衣模式选择（"mDeviceInfo"）：与吹风机、充电的模式选择相同（xyms），选定后回到洗衣页面（"model_chose"）
 */
public class WashingModelActivity extends DryerModelActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        modelChoiceText.setText("请选择洗衣模式");
    }

    @Override
    protected Class<? extends Activity> usingScreen() {
        return WashingActivity.class;
    }
}
