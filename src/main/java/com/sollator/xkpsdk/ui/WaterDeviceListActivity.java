package com.sollator.xkpsdk.ui;

import android.widget.BaseAdapter;

import com.sollator.xkpsdk.adapter.DeviceAdapter;
import com.sollator.xkpsdk.databean.DeviceInfo;

import java.util.List;

/**
 * 设备列表（扫码页面的“设备列表”，"capture_type"）：附近已登记的设备，连接后打开设备页面
 */
public class WaterDeviceListActivity extends SearchBratheDeviceActivity {

    @Override
    protected BaseAdapter createAdapter(List<DeviceInfo> devices) {
        return new DeviceAdapter(this, devices, handler);
    }
}
