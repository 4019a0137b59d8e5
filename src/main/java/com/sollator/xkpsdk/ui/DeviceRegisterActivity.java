package com.sollator.xkpsdk.ui;

import android.os.Bundle;

import com.sollator.xkpsdk.databean.DeviceInfo;
import com.sollator.xkpsdk.utils.UrlUtils;

/**
 * 按 MAC 登记设备（"device_data"：扫码或搜索到的设备），登记过程同扫码登记
 */
public class DeviceRegisterActivity extends DeviceScanRegisterActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DeviceInfo device = (DeviceInfo) getIntent().getSerializableExtra("device_data");
        getIntent().putExtra("urlEntity", UrlUtils.parse("?type=MAC&dev=" + device.devMac));
        super.onCreate(savedInstanceState);
    }
}
