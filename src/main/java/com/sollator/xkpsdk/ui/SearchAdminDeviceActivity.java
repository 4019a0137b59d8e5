package com.sollator.xkpsdk.ui;

import android.content.Intent;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理员搜索登记：列出附近的蓝牙设备，选中后登记
 */
public class SearchAdminDeviceActivity extends WaterDeviceListActivity {

    @Override
    protected void showDevices() {
        List<DeviceInfo> devices = new ArrayList<>();
        for (String mac : macs) {
            DeviceInfo device = new DeviceInfo();
            device.DevName = getString(R.string.new_device);
            device.devMac = mac;
            devices.add(device);
        }
        stateText.setText(devices.isEmpty() ? "附近没有设备" : "");
        deviceList.setAdapter(createAdapter(devices));
    }

    @Override
    protected void openDevice(DeviceInfo device) {
        Intent intent = new Intent(this, DeviceRegisterActivity.class);
        intent.putExtra("device_data", device);
        startActivity(intent);
    }
}
