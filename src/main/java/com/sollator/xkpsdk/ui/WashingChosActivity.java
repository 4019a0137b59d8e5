package com.sollator.xkpsdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.DeviceInfo;
import com.sollator.xkpsdk.utils.StatusBarUtils;
import com.sollator.xkpsdk.zxing.zxing.activity.CaptureActivity;

/**
 * 洗衣：已绑定的洗衣机，或搜索、扫码洗衣机（capture_type 6）
 */
public class WashingChosActivity extends BaseActivity implements View.OnClickListener {

    private DeviceInfo deviceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bath_chose);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.base_color), 0);
        initTitleBar("洗衣");
        prefs = getSharedPreferences("adminInfo", MODE_PRIVATE);
        deviceInfo = new Gson().fromJson(prefs.getString("user_washing" + Common.getUserPhone(prefs), ""), DeviceInfo.class);
        findViewById(R.id.layout_binded).setVisibility(deviceInfo != null ? View.VISIBLE : View.GONE);
        findViewById(R.id.layout_unbind).setVisibility(deviceInfo != null ? View.GONE : View.VISIBLE);
        findViewById(R.id.bath_bind_query_layout).setVisibility(View.GONE);
        findViewById(R.id.bath_chose_query_layout).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.bath_chose_device_type_name)).setText("我的洗衣机");
        ImageView deviceImage = (ImageView) findViewById(R.id.device_state_img);
        deviceImage.setImageResource(R.mipmap.washing);
        if (deviceInfo != null) {
            ((TextView) findViewById(R.id.project_name)).setText(deviceInfo.PrjName);
            ((TextView) findViewById(R.id.project_address)).setText(deviceInfo.DevDescript);
        }
        deviceImage.setOnClickListener(this);
        for (int id : new int[]{R.id.bath_chose_search_layout, R.id.washing_chose_search, R.id.bath_chose_scan2, R.id.washing_chose_scan}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        if (v.getId() == R.id.device_state_img) {
            intent.setClass(this, WashingActivity.class);
            intent.putExtra("DeviceInfo", deviceInfo);
        } else if (v.getId() == R.id.bath_chose_search_layout || v.getId() == R.id.washing_chose_search) {
            intent.setClass(this, SearchBratheDeviceActivity.class);
            intent.putExtra("capture_type", 6);
        } else {
            intent.setClass(this, CaptureActivity.class);
            intent.putExtra("capture_type", 6);
        }
        startActivity(intent);
    }
}
