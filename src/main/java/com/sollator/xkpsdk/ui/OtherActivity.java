package com.sollator.xkpsdk.ui;

import android.os.Bundle;

import com.sollator.xkpsdk.common.Common;

/**
 * 其他设备的使用页面（"type" 为 "4"）：打开已绑定的热水设备
 */
public class OtherActivity extends Bath2Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("DeviceInfo", Common.getBindBratheDeviceInfo(getSharedPreferences("adminInfo", MODE_PRIVATE)));
        super.onCreate(savedInstanceState);
    }
}
