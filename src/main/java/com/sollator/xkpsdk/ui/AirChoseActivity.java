/*
 * Entry screen for the air conditioner: it shows either the user's bound device or a search
 * prompt, and sends the user on to the using screen or to device search. initData reads the bound
 * device and user from preferences and picks which of two layouts is visible. Tapping the device
 * image sets clickState and, depending on MyApp.networkState, either opens AirUsingActivity at
 * once or first calls requestDeviceInfo. onDataSuccess then stores the first returned device under
 * two per-user preference keys and opens AirUsingActivity with it. Both search layouts open
 * SearchBratheDeviceActivity.
 */
package com.sollator.xkpsdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.DeviceInfo;
import com.sollator.xkpsdk.databean.WashingOrderBean;
import com.sollator.xkpsdk.payment.presenter.PaymentPresenter;
import com.sollator.xkpsdk.response.PublicArrayData;
import com.sollator.xkpsdk.utils.StatusBarUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AirChoseActivity extends RsBaseNetActivity {

    LinearLayout unbindLayout;
    LinearLayout bindedLayout;
    LinearLayout bathQuery2Layout;
    LinearLayout washingItem2Layout;
    LinearLayout washingItemLayout;
    LinearLayout bathQueryLayout;
    LinearLayout bathScan2Layout;
    ImageView deviceStateImg;
    LinearLayout washingSearchLayout;
    LinearLayout washingScanLayout;
    TextView projectName;
    TextView projectAddress;
    LinearLayout rootLayout;
    TextView yuyueAddress;
    TextView orderTime;
    TextView yuyueAddress2;
    TextView orderTime2;
    LinearLayout bathSearchLayout;
    TextView searchText;
    TextView deviceTypeText;
    ImageView unbindSearchIcon;
    ImageView bindSearchIcon;

    /**
     * Null when preferences hold no bound air device; initData uses it to choose between the bound
     * and unbound layouts.
     */
    private DeviceInfo boundDevice;
    private WashingOrderBean washingOrder;
    /**
     * Stays 0 until the device image is tapped. showLoading only shows a dialog once it is 1, so
     * requests made before any tap run without a loading dialog.
     */
    private int clickState = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_chose);
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.base_color), 0);
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        initTitleBar("空调");
        unbindLayout = (LinearLayout) findViewById(R.id.layout_unbind);
        bindedLayout = (LinearLayout) findViewById(R.id.layout_binded);
        bathQuery2Layout = (LinearLayout) findViewById(R.id.bath_chose_query2);
        washingItem2Layout = (LinearLayout) findViewById(R.id.washing_order_item2);
        washingItemLayout = (LinearLayout) findViewById(R.id.washing_order_item);
        bathQueryLayout = (LinearLayout) findViewById(R.id.bath_chose_query);
        bathScan2Layout = (LinearLayout) findViewById(R.id.bath_chose_scan2);
        deviceStateImg = (ImageView) findViewById(R.id.device_state_img);
        washingSearchLayout = (LinearLayout) findViewById(R.id.washing_chose_search);
        washingScanLayout = (LinearLayout) findViewById(R.id.washing_chose_scan);
        projectName = (TextView) findViewById(R.id.project_name);
        projectAddress = (TextView) findViewById(R.id.project_address);
        rootLayout = (LinearLayout) findViewById(R.id.layout_root);
        yuyueAddress = (TextView) findViewById(R.id.washing_yuyue_address);
        orderTime = (TextView) findViewById(R.id.order_time);
        yuyueAddress2 = (TextView) findViewById(R.id.washing_yuyue_address2);
        orderTime2 = (TextView) findViewById(R.id.order_time2);
        projectAddress = (TextView) findViewById(R.id.project_address);
        bathSearchLayout = (LinearLayout) findViewById(R.id.bath_chose_search_layout);
        searchText = (TextView) findViewById(R.id.bath_chose_search);
        deviceTypeText = (TextView) findViewById(R.id.bath_chose_device_type_name);
        unbindSearchIcon = (ImageView) findViewById(R.id.bath_unbind_search_icon);
        bindSearchIcon = (ImageView) findViewById(R.id.bath_bind_search_icon);
        // The view ids carry bath names; this screen overwrites their text and icons with the
        // air-conditioner versions.
        searchText.setText("搜索空调");
        deviceTypeText.setText("我的空调");
        deviceStateImg.setImageDrawable(getResources().getDrawable(R.mipmap.air_unconnected));
        unbindSearchIcon.setImageDrawable(getResources().getDrawable(R.mipmap.air_search));
        bindSearchIcon.setImageDrawable(getResources().getDrawable(R.mipmap.air_search));
    }

    private void initData() {
        preferences = getSharedPreferences("adminInfo", Context.MODE_PRIVATE);
        boundDevice = Common.getBindAirDeviceInfo(preferences);
        userInfo2 = Common.getUserInfo(preferences);
        // The stored device decides which layout is shown; the unbound case also switches the root
        // background to chenjing_bg.
        if (boundDevice != null) {//如果该用户绑定了空调设备
            unbindLayout.setVisibility(View.GONE);
            bindedLayout.setVisibility(View.VISIBLE);
            projectName.setText(boundDevice.PrjName);
            projectAddress.setText(boundDevice.DevDescript);
        } else {//没有绑定空调设备，需要搜索
            unbindLayout.setVisibility(View.VISIBLE);
            bindedLayout.setVisibility(View.GONE);
            rootLayout.setBackgroundResource(R.mipmap.chenjing_bg);
        }
        // These four are hidden whether or not a device is bound. onRequestFinished later makes
        // the two query layouts visible again.
        bathQueryLayout.setVisibility(View.GONE);
        bathQuery2Layout.setVisibility(View.GONE);
        bathScan2Layout.setVisibility(View.GONE);
        washingScanLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        // Overrides the inherited showLoading so the loading dialog only appears for requests
        // started after the device image was tapped.
        if (clickState == 1) {
            super.showLoading();
        }
    }

    private void initListeners() {
        deviceStateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickState = 1;
                // BaseActivity.checkNetwork sets -1 after a successful probe; in that case the
                // cached boundDevice is opened directly with no request. For 0 and 1 the device is
                // fetched fresh first, and any other value makes the tap do nothing.
                switch (MyApp.networkState) {
                    case -1: {
                        //进入使用页
                        Intent intent = new Intent(AirChoseActivity.this, AirUsingActivity.class);
                        Bundle bundle = new Bundle();
                        // The device travels under the key "DeviceInfo", which AirUsingActivity
                        // must read.
                        bundle.putSerializable("DeviceInfo", boundDevice);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // finish removes this screen, so pressing back from the using screen does
                        // not return here.
                        finish();
                    }
                    break;
                    case 0: {
                        //请求服务器，获取这个设备的最新状态
                        requestDeviceInfo(boundDevice.devMac);
                    }
                    break;
                    case 1: {
                        //请求服务器，获取这个设备的最新状态
                        requestDeviceInfo(boundDevice.devMac);
                    }
                    break;
                }
            }
        });
        // Both search entries launch the same activity with the same capture_type extra.
        washingSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AirChoseActivity.this, SearchBratheDeviceActivity.class);
                intent.putExtra("capture_type", 9);
                startActivity(intent);
            }
        });
        bathSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AirChoseActivity.this, SearchBratheDeviceActivity.class);
                intent.putExtra("capture_type", 9);
                startActivity(intent);
            }
        });
    }

    private void requestDeviceInfo(String devMac) {
        Map<String, String> params = new HashMap<>();
        // The device is identified by MAC through deviceMac_List; deviceID_List is sent as the
        // fixed text "0".
        params.put("deviceID_List", "0");
        params.put("PrjID", userInfo2.PrjID + "");
        params.put("deviceMac_List", devMac);
        params.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
        ((PaymentPresenter)presenter).load("deviceInfo", params);
    }

    @Override
    public void onDataSuccess(String data, String action) {
        // Only the "deviceInfo" action is handled; replies for any other action are ignored.
        if (action.equals("deviceInfo")) {
            PublicArrayData data2 = new Gson().fromJson(data, PublicArrayData.class);
            // error_code is compared as the string "0". On success networkState becomes 1, so
            // later taps go through requestDeviceInfo again; any other code leaves the screen
            // unchanged.
            if (data2.error_code.equals("0")) {
                MyApp.networkState = 1;
                Type type2 = new TypeToken<ArrayList<DeviceInfo>>() {
                }.getType();
                ArrayList<DeviceInfo> deviceInfos2 = new Gson().fromJson(data2.data, type2);
                // Only the first device in the list is used. A null or empty list causes no
                // navigation and nothing is saved.
                if (deviceInfos2 != null && deviceInfos2.size() > 0) {
                    DeviceInfo mDeviceInfo = deviceInfos2.get(0);
                    SharedPreferences.Editor edit = preferences.edit();
                    // The same JSON is stored under two keys built from the user's phone, so a
                    // phone "p" gives "user_airp" and "last_use_devicep". commit writes
                    // synchronously, so the data is saved before AirUsingActivity starts.
                    edit.putString("user_air" + Common.getUserPhone(preferences), new Gson().toJson(mDeviceInfo));
                    edit.putString("last_use_device" + Common.getUserPhone(preferences), new Gson().toJson(mDeviceInfo));
                    edit.commit();
                    Intent intent = new Intent(this, AirUsingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("DeviceInfo", mDeviceInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    @Override
    public void onRequestFinished() {
        // When a presenter request ends, the order items are hidden, both query layouts are shown,
        // undoing initData's hiding, and washingOrder is cleared.
        washingItem2Layout.setVisibility(View.GONE);
        washingItemLayout.setVisibility(View.GONE);
        bathQueryLayout.setVisibility(View.VISIBLE);
        bathQuery2Layout.setVisibility(View.VISIBLE);
        washingOrder = null;
    }

}
