/*
 * Entry screen for registering a Bluetooth device, with three tappable rows. One row opens a
 * device search, and the other two open the scanner. The two scanner rows differ only in the
 * capture_type they pass, 254 for registration and 255 for the trial. Each tap starts the chosen
 * screen and leaves this one open.
 */
package com.sollator.xkpsdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RxBaseNetActivity;
import com.sollator.xkpsdk.zxing.zxing.activity.CaptureActivity;

/**
 * 标准 > 标准蓝牙注册页
 */
public class BluetoothDeviceRegisterActivity extends RxBaseNetActivity implements View.OnClickListener {

    private RelativeLayout serachRegisterLayout;    // 搜索登记器
    private RelativeLayout scanRegisterLayout;      // 扫描登记器
    private RelativeLayout scanTryLayout;           // 扫描体验


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_device_register);
        ButterKnife.bind(this);
        loadData();
        initViews();
    }

    private void loadData() {

    }

    /**
     * Only these three layouts register this listener, so each click that reaches onClick matches
     * one branch and sets a target.
     */
    private void initViews() {
        initTitleBar("标准蓝牙设备登记");

        serachRegisterLayout = findViewById(R.id.bluetooth_serach_register_layout);
        scanRegisterLayout = findViewById(R.id.bluetooth_scan_register_layout);
        scanTryLayout = findViewById(R.id.bluetooth_scan_try_layout);

        serachRegisterLayout.setOnClickListener(this);
        scanRegisterLayout.setOnClickListener(this);
        scanTryLayout.setOnClickListener(this);
    }

    @Override
    public void onErrorCode(int requestId) {

    }

    @Override
    public void onDataSuccess(String data, String requestId) {

    }

    @Override
    public void onClick(View v) {
        // A single intent is built, and its target class and extra depend on which row was tapped.
        Intent intent = new Intent();
        if (v.getId() == R.id.bluetooth_serach_register_layout) {       // 搜索登记
            intent.setClass(context, SearchAdminDeviceActivity.class);
        } else if (v.getId() == R.id.bluetooth_scan_register_layout) {  // 扫描登记
            intent.setClass(context, CaptureActivity.class);
            intent.putExtra("capture_type", 254);
        } else if (v.getId() == R.id.bluetooth_scan_try_layout) {       // 扫描体验
            intent.setClass(context, CaptureActivity.class);
            // 255 is the same capture_type the project-binding scan passes, while 254 is used only
            // by the registration row here.
            intent.putExtra("capture_type", 255);
        }
        startActivity(intent);
    }
}
