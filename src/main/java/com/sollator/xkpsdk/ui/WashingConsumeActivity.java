package com.sollator.xkpsdk.ui;

import android.os.Bundle;

/**
 * 洗衣消费详情（"time"、"ykmonney"，"model" 为洗衣模式 0x21~0x24）
 */
public class WashingConsumeActivity extends EleConsumeActivity {

    private static final String[] MODES = {"标准洗", "快速洗", "单脱水", "大件洗"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int mode = Integer.parseInt(getIntent().getStringExtra("model"));
        if (mode >= 0x21 && mode <= 0x24) {
            getIntent().putExtra("modelString", MODES[mode - 0x21]);
        }
        super.onCreate(savedInstanceState);
    }
}
