/*
 * Lets the user reach a drinking-water device. initData reads the bound drink device and the user
 * from the "adminInfo" preferences and shows either the bound or the unbound layout. The scan and
 * search options hand off to CaptureActivity or SearchBratheDeviceActivity. Tapping the device
 * image does one of two things: when MyApp.networkState is -1 it opens Bath2Activity with the
 * cached device, and otherwise it asks the presenter for fresh device data under the tag
 * "deviceInfo". onDataSuccess stores the first returned device in preferences and opens
 * Bath2Activity with it, while actionState keeps onNetworkAvailable silent until the first tap.
 */
package com.sollator.xkpsdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.payment.presenter.PaymentPresenter;
import com.sollator.xkpsdk.databean.DeviceInfo;
import com.sollator.xkpsdk.databean.WashingOrderBean;
import com.sollator.xkpsdk.response.PublicArrayData;
import com.sollator.xkpsdk.utils.StatusBarUtils;
import com.sollator.xkpsdk.zxing.zxing.activity.CaptureActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DrinkChoseActivity extends RsBaseNetActivity {
	LinearLayout unbindLayout;
	LinearLayout bindedLayout;
	LinearLayout query2Layout;
	LinearLayout washingOrderItem2;
	LinearLayout washingOrderItem;
	LinearLayout queryOption;
	LinearLayout scanOption2;
	ImageView deviceStateImage;
	LinearLayout searchOption;
	LinearLayout scanOption;

	TextView projectName;
	TextView projectAddress;
	LinearLayout rootLayout;
	TextView yuyueAddress;
	TextView orderTime;
	TextView yuyueAddress2;
	TextView orderTime2;

	FrameLayout bindQueryLayout;
    FrameLayout queryLayout;
    LinearLayout searchLayout;
	TextView unbindSearchText;
	TextView unbindScanText;
	TextView deviceTypeName;
	TextView searchText;
	TextView scanText;

    ImageView bindSearchIcon;
	ImageView bindScanIcon;
	ImageView unbindSearchIcon;
	ImageView unbindScanIcon;

	/**
	 * Bound drink device read from preferences in initData, or null when none is bound; it is also
	 * what Bath2Activity receives on the offline path.
	 */
	private DeviceInfo deviceInfo;

	private WashingOrderBean washingOrder;

	/**
	 * Stays 0 until the device image is first tapped, then stays 1 for the rest of this activity's
	 * life.
	 */
	private int actionState = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bath_chose);
		StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.base_color),0);
		// bindViews must run before initData, because initData writes to the views it looks up;
		// listeners come last, once deviceInfo is loaded.
		bindViews();
		initData();
		bindListeners();
	}

	private void bindViews() {
		initTitleBar("饮水");
		unbindLayout = (LinearLayout) findViewById(R.id.layout_unbind);
		bindedLayout = (LinearLayout) findViewById(R.id.layout_binded);
		query2Layout = (LinearLayout) findViewById(R.id.bath_chose_query2);
		washingOrderItem2 = (LinearLayout) findViewById(R.id.washing_order_item2);
		washingOrderItem = (LinearLayout) findViewById(R.id.washing_order_item);
		queryOption = (LinearLayout) findViewById(R.id.bath_chose_query);
		scanOption2 = (LinearLayout) findViewById(R.id.bath_chose_scan2);
		deviceStateImage = (ImageView) findViewById(R.id.device_state_img);
		searchOption = (LinearLayout) findViewById(R.id.washing_chose_search);
		scanOption = (LinearLayout) findViewById(R.id.washing_chose_scan);
		projectName = (TextView) findViewById(R.id.project_name);
		projectAddress = (TextView) findViewById(R.id.project_address);
		rootLayout = (LinearLayout) findViewById(R.id.layout_root);
		yuyueAddress = (TextView) findViewById(R.id.washing_yuyue_address);
		orderTime = (TextView) findViewById(R.id.order_time);
		yuyueAddress2 = (TextView) findViewById(R.id.washing_yuyue_address2);
		orderTime2 = (TextView) findViewById(R.id.order_time2);

		searchLayout = (LinearLayout) findViewById(R.id.bath_chose_search_layout);
		queryLayout = (FrameLayout) findViewById(R.id.bath_chose_query_layout);
		unbindSearchText = (TextView) findViewById(R.id.bath_unbind_search);
		unbindScanText = (TextView) findViewById(R.id.bath_unbind_scan);
		deviceTypeName = (TextView) findViewById(R.id.bath_chose_device_type_name);
		searchText = (TextView) findViewById(R.id.bath_chose_search);
		scanText = (TextView) findViewById(R.id.chose_scan_name);
        bindQueryLayout = (FrameLayout) findViewById(R.id.bath_bind_query_layout);

		bindSearchIcon = (ImageView) findViewById(R.id.bath_bind_search_icon);
		bindScanIcon = (ImageView) findViewById(R.id.bath_bind_scan_icon);
		unbindSearchIcon = (ImageView) findViewById(R.id.bath_unbind_search_icon);
		unbindScanIcon = (ImageView) findViewById(R.id.bath_unbind_scan_icon);
	}

	private void initData() {
		// preferences and userInfo2 are inherited fields; userInfo2 later supplies PrjID, TelPhone
		// and loginCode to requestDeviceInfo.
		preferences = getSharedPreferences("adminInfo", Context.MODE_PRIVATE);
		deviceInfo = Common.getBindDrinkDeviceInfo(preferences);
		userInfo2 = Common.getUserInfo(preferences);
		if (deviceInfo != null) {//已绑定设备
			unbindLayout.setVisibility(View.GONE);
			bindedLayout.setVisibility(View.VISIBLE);
			projectName.setText(deviceInfo.PrjName);
			projectAddress.setText(deviceInfo.DevDescript);
		} else {//未绑定设备
			unbindLayout.setVisibility(View.VISIBLE);
			bindedLayout.setVisibility(View.GONE);
			// Only the unbound state swaps the root background; the bound state keeps the layout's
			// own background.
			rootLayout.setBackgroundResource(R.mipmap.chenjing_bg);

		}
		// Both query frames start hidden in either state, and the texts and icons below relabel
		// the shared activity_bath_chose layout for drinking water.
		queryLayout.setVisibility(View.GONE);
		bindQueryLayout.setVisibility(View.GONE);
		unbindSearchText.setText("搜索饮水");
		unbindScanText.setText("扫码饮水");
		deviceTypeName.setText("我的饮水机");
		searchText.setText("搜索饮水");
		scanText.setText("扫码饮水");
		deviceStateImage.setImageDrawable(getResources().getDrawable(R.drawable.start_water_normal));

		bindSearchIcon.setImageDrawable(getResources().getDrawable(R.mipmap.chose_search_drink));
		bindScanIcon.setImageDrawable(getResources().getDrawable(R.mipmap.chose_scan_drink));
		unbindSearchIcon.setImageDrawable(getResources().getDrawable(R.mipmap.chose_search_drink));
		unbindScanIcon.setImageDrawable(getResources().getDrawable(R.mipmap.chose_scan_drink));
	}

	@Override
	public void onNetworkAvailable() {
		// only refresh after the device image has been tapped
		if(actionState == 1) {
			super.onNetworkAvailable();
		}
	}

	private void bindListeners() {
		deviceStateImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// From the first tap on, onNetworkAvailable passes through to the base class.
				actionState = 1;
				// At -1 the network is skipped and the cached device goes straight to
				// Bath2Activity; 0 and 1 both fetch fresh data for the cached MAC; any other value
				// does nothing beyond setting actionState.
				switch (MyApp.networkState) {
					case -1:
						Intent intent = new Intent(DrinkChoseActivity.this,
								Bath2Activity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("DeviceInfo", deviceInfo);
						intent.putExtras(bundle);
						startActivity(intent);
						// Finishing removes this screen, so going back from Bath2Activity does not
						// return here.
						finish();
						break;
					case 0:
						requestDeviceInfo(deviceInfo.devMac);
						break;
					case 1:
						requestDeviceInfo(deviceInfo.devMac);
						break;
				}

			}
		});
		scanOption2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(DrinkChoseActivity.this,
						CaptureActivity.class);
				// Both scan entry points, this one and scanOption, pass capture_type 5, as do both
				// search entry points.
				intent.putExtra("capture_type", 5);
				startActivity(intent);
			}
		});

		searchOption.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(DrinkChoseActivity.this,
						SearchBratheDeviceActivity.class);
				intent.putExtra("capture_type", 5);
				startActivity(intent);
			}
		});

		scanOption.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(DrinkChoseActivity.this,
						CaptureActivity.class);
				intent.putExtra("capture_type", 5);
				startActivity(intent);
			}
		});
		// searchLayout opens the same search screen as searchOption.
		searchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DrinkChoseActivity.this,
						SearchBratheDeviceActivity.class);
				intent.putExtra("capture_type", 5);
				startActivity(intent);
			}
		});
	}

	/**
	 * Sends a single MAC as deviceMac_List with deviceID_List fixed at "0"; the reply arrives in
	 * onDataSuccess under the tag "deviceInfo".
	 */
	private void requestDeviceInfo(String deviceMac) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("deviceID_List", "0");
		params.put("PrjID", userInfo2.PrjID + "");
		params.put("deviceMac_List", deviceMac);
		// Phone and code are joined with a comma, so TelPhone "p" and loginCode "c" give "p,c".
		params.put("loginCode",
				(userInfo2.TelPhone + "," + userInfo2.loginCode));
		((PaymentPresenter) presenter).load("deviceInfo", params);

	}

	@Override
	public void onDataSuccess(String data, String tag) {
		// Replies under any other tag are ignored.
		if (tag.equals("deviceInfo")) {
			PublicArrayData publicData = new Gson().fromJson(data,
					PublicArrayData.class);
			// A non-zero error_code, or an empty list below, leaves the screen as it is and shows
			// no message.
			if (publicData.error_code.equals("0")) {
				// A successful reply sets the network state to 1, so later taps fetch again
				// instead of taking the offline path.
				MyApp.networkState = 1;
				Type lsType = new TypeToken<ArrayList<DeviceInfo>>() {
				}.getType();
				ArrayList<DeviceInfo> deviceInfoLst = new Gson().fromJson(
						publicData.data, lsType);
				if (null != deviceInfoLst && deviceInfoLst.size() >0){
					// This local deviceInfo hides the field, so only the first device in the list
					// is stored and passed on, while the field keeps its old value.
					DeviceInfo deviceInfo = deviceInfoLst.get(0);
					SharedPreferences.Editor editor = preferences.edit();
					// The keys include the user's phone, so each user keeps their own drink device
					// and last-used device; commit writes synchronously before the next screen
					// opens.
					editor.putString("user_drink"+Common.getUserPhone(preferences), new Gson().toJson(deviceInfo));
					editor.putString("last_use_device"+Common.getUserPhone(preferences), new Gson().toJson(deviceInfo));
					editor.commit();
					Intent intent = new Intent(DrinkChoseActivity.this,
							Bath2Activity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("DeviceInfo", deviceInfo);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}
			}
		}
	}

	@Override
	public void onRequestFinished() {
		// Runs after each request: it hides both order items, shows both query options and drops
		// any held order.
		washingOrderItem2.setVisibility(View.GONE);
		washingOrderItem.setVisibility(View.GONE);
		queryOption.setVisibility(View.VISIBLE);
		query2Layout.setVisibility(View.VISIBLE);
		washingOrder = null;
	}
}
