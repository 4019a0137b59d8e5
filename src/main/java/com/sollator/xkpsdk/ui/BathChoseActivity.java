/*
 * Screen for choosing a bath device: it shows either the stored bound device or the options to
 * find one, and it also shows the user's current bath order with a countdown. On start it reads
 * the bound device and user from shared preferences and asks the presenter for the order. Replies
 * come back through onDataSuccess with a tag that picks the branch: device info opens
 * Bath2Activity, anything else is read as the order. A Handler counts the order's seconds down and
 * asks for the order again when it reaches zero. EventBus posts and failed requests lead back into
 * the same order and device calls.
 */
package com.sollator.xkpsdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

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

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 挑选已绑定的浴取
 */
public class BathChoseActivity extends RsBaseNetActivity  {
	/**
	 * Bound device read from preferences in initData, or null when none is stored; it is the
	 * device opened when the network is judged down.
	 */
	private DeviceInfo deviceInfo;
	private int actionState = 0;// 1 after the device icon was tapped; loading is only shown then
	
	/**
	 * The order and query views come in pairs (plain and suffix 2), and every update below sets
	 * both views of a pair together.
	 */
	LinearLayout unbindLayout, bindedLayout, queryLayout2, orderItemLayout2,orderItemLayout,queryLayout,scanLayout2;
	ImageView deviceStateImage;
	LinearLayout searchLayout, scanLayout;
	TextView projectName, projectAddress;
	LinearLayout rootLayout;

	TextView reservationAddress, orderTime,reservationAddress2, orderTime2;
	LinearLayout bathSearchLayout;

	/**
	 * Last parsed order, or null after onRequestFinished; the order item clicks open the query
	 * page only while it is null.
	 */
	private WashingOrderBean washingOrder;
	/**
	 * Seconds left on the order, counted down by timerHandler one per second.
	 */
	private int remainingSeconds;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bath_chose);
		ButterKnife.bind(this);
		StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.base_color), 0);
		initViews();
		initData();
		initListeners();
		// Registered after the views exist because eventMsg calls requestOrder, whose reply writes
		// to them.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Pending ticks are dropped so a queued countdown or re-query does not run against a
		// destroyed screen.
		timerHandler.removeMessages(1);
		timerHandler.removeMessages(2);
	}

	@Subscribe
	public void eventMsg(String data) {
		// Another screen posts this string when an order is placed, so the order panel reloads
		// here.
		if (data.equals("washing_order_ok")) {
			requestOrder();
		}
	}

	private void initViews() {
		initTitleBar("洗澡");
		unbindLayout = (LinearLayout) this.findViewById(R.id.layout_unbind);
		bindedLayout = (LinearLayout) this.findViewById(R.id.layout_binded);
		queryLayout2 = (LinearLayout) this.findViewById(R.id.bath_chose_query2);
		orderItemLayout2 = (LinearLayout) this.findViewById(R.id.washing_order_item2);
		orderItemLayout = (LinearLayout) this.findViewById(R.id.washing_order_item);
		queryLayout = (LinearLayout) this.findViewById(R.id.bath_chose_query);
		scanLayout2 = (LinearLayout) this.findViewById(R.id.bath_chose_scan2);


		deviceStateImage = (ImageView) this.findViewById(R.id.device_state_img);

		searchLayout = (LinearLayout) this.findViewById(R.id.washing_chose_search);
		scanLayout = (LinearLayout) this.findViewById(R.id.washing_chose_scan);
		projectName = (TextView) this.findViewById(R.id.project_name);
		projectAddress = (TextView) this.findViewById(R.id.project_address);

		rootLayout = (LinearLayout) this.findViewById(R.id.layout_root);
		reservationAddress = (TextView) this.findViewById(R.id.washing_yuyue_address);
		orderTime = (TextView) this.findViewById(R.id.order_time);
		reservationAddress2 = (TextView) this.findViewById(R.id.washing_yuyue_address2);
		orderTime2 = (TextView) this.findViewById(R.id.order_time2);

		bathSearchLayout = (LinearLayout) this.findViewById(R.id.bath_chose_search_layout);

	}

	private void initData() {
		// The preferences field is set here and reused later when the fetched device is saved.
		preferences = this.getSharedPreferences("adminInfo", Context.MODE_PRIVATE);

		deviceInfo = Common.getBindBratheDeviceInfo(preferences);
		userInfo2 = Common.getUserInfo(preferences);

		// Exactly one of the two panels is shown, depending on whether a bound device was found.
		if (deviceInfo != null) {
			unbindLayout.setVisibility(View.GONE);
			bindedLayout.setVisibility(View.VISIBLE);
			projectName.setText(deviceInfo.PrjName);
			projectAddress.setText(deviceInfo.DevDescript);

		} else {
			unbindLayout.setVisibility(View.VISIBLE);
			bindedLayout.setVisibility(View.GONE);

			rootLayout.setBackgroundResource(R.mipmap.chenjing_bg);
		}
		// Asked for in both cases; this first request runs with actionState 0, so showLoading
		// shows no spinner for it.
		requestOrder();
	}

	@Override
	public void showLoading() {
		// Keeps background order loads silent and shows the spinner only for the device request
		// the user started.
		if(actionState == 1){
			super.showLoading();
		}

	}

	private void initListeners() {
		deviceStateImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionState = 1;
				switch (MyApp.networkState) {
				// With networkState -1 the stored device is opened directly without asking the
				// server. States 0 and 1 fetch fresh device info first.
				case -1:
					Intent intent = new Intent(BathChoseActivity.this, Bath2Activity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("DeviceInfo", deviceInfo);
					intent.putExtras(bundle);
					BathChoseActivity.this.startActivity(intent);
					BathChoseActivity.this.finish();
					break;
				case 0:
					// States 0 and 1 take the same path: the reply arrives in onDataSuccess under
					// the tag "deviceInfo".
					requestDeviceInfo(deviceInfo.devMac);

					break;
				case 1:
					requestDeviceInfo(deviceInfo.devMac);
					break;

				}

			}
		});

		scanLayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BathChoseActivity.this,
						CaptureActivity.class);
				// Each scan and search entry passes capture_type 4 to the screen it opens.
				intent.putExtra("capture_type", 4);
				BathChoseActivity.this.startActivity(intent);
			}
		});

		searchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BathChoseActivity.this,
						SearchBratheDeviceActivity.class);
				intent.putExtra("capture_type", 4);
				BathChoseActivity.this.startActivity(intent);
			}
		});

		scanLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BathChoseActivity.this,
						CaptureActivity.class);
				intent.putExtra("capture_type", 4);
				BathChoseActivity.this.startActivity(intent);
			}
		});



		orderItemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While an order is active its item stays on screen but does not react to clicks.
				if (washingOrder == null){
					startActivity(new Intent(BathChoseActivity.this, WashingQueryActivity.class).putExtra("yuyue","洗澡"));

				}
			}
		});
		orderItemLayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (washingOrder == null){
					startActivity(new Intent(BathChoseActivity.this, WashingQueryActivity.class).putExtra("yuyue","洗澡"));

				}
			}
		});

		queryLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(BathChoseActivity.this, WashingQueryActivity.class).putExtra("yuyue","洗澡"));

			}
		});
		queryLayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(BathChoseActivity.this, WashingQueryActivity.class).putExtra("yuyue","洗澡"));

			}
		});

		bathSearchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BathChoseActivity.this,
						SearchBratheDeviceActivity.class);
				intent.putExtra("capture_type", 4);
				BathChoseActivity.this.startActivity(intent);
			}
		});
	}
	
	private void requestDeviceInfo(String devMac){
		Map<String, String> params = new HashMap<>();
		// Only one device is asked for, by MAC; the ID list is sent as "0" and the login code as
		// phone and code joined by a comma.
		params.put("deviceID_List", "0");
		params.put("PrjID", userInfo2.PrjID + "");
		params.put("deviceMac_List", devMac);
		params.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
		((PaymentPresenter) presenter).load("deviceInfo", params);
	}

	private void requestOrder(){

		Map<String, String> params = new HashMap<>();
		// The order is looked up per account and project; the reply's tag "getDevOrder" is not
		// "deviceInfo", so it takes the else branch of onDataSuccess.
		params.put("AccID", "" + userInfo2.AccID);
		params.put("PrjID", "" + userInfo2.PrjID);
		params.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
		((PaymentPresenter)presenter).load("getDevOrder",params);

	}
	/**
	 * 处理获取到的数据
	 * 
	 * @param result
	 * @param tag
	 */
	@Override
	public void onDataSuccess(String result,String tag) {
		// Every tag other than "deviceInfo" is parsed as a WashingOrderBean.
		if(tag.equals("deviceInfo")){
			
		PublicArrayData publicData = new Gson().fromJson(result, PublicArrayData.class);
		
		// When error_code is not "0" nothing happens here: no screen change and no saved device.
		if(publicData.error_code.equals("0")){
			
			// A successful reply marks the server reachable, so later taps on the device icon
			// query the server again.
			MyApp.networkState = 1;
			Type entityType2 = new TypeToken<ArrayList<DeviceInfo>>() {}.getType();


			ArrayList<DeviceInfo> infoList = new Gson().fromJson(publicData.data, entityType2);
				// Only the first device of the list is used; an empty list leaves the user on this
				// screen.
				if (infoList != null && infoList.size() > 0 ) {
					DeviceInfo deviceInfo = infoList.get(0);
					SharedPreferences.Editor editor = preferences.edit();// 获取编辑器
					// Saved under two keys, each suffixed with the user's phone, so stored data
					// stays per user; commit writes synchronously before the activity finishes.
					editor.putString("user_brathe" + Common.getUserPhone(preferences), new Gson().toJson(deviceInfo));
					editor.putString("last_use_device" + Common.getUserPhone(preferences), new Gson().toJson(deviceInfo));
					editor.commit();
					Intent intent = new Intent(BathChoseActivity.this, Bath2Activity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("DeviceInfo", deviceInfo);
					intent.putExtras(bundle);
					BathChoseActivity.this.startActivity(intent);
					BathChoseActivity.this.finish();
				}

		}
	}
		else {
			washingOrder = new Gson().fromJson(result.toString(), WashingOrderBean.class);
			MyApp.networkState = 1;

			// Only an order whose big type is 4 is shown; any other type leaves the panels as they
			// were.
			if (washingOrder.getDevBigtypeId() == 4) {
				orderItemLayout2.setVisibility(View.VISIBLE);
				orderItemLayout.setVisibility(View.VISIBLE);
				queryLayout.setVisibility(View.GONE);
				queryLayout2.setVisibility(View.GONE);
				reservationAddress.setText(washingOrder.getDevtypeName());
				reservationAddress2.setText(washingOrder.getDevtypeName());
				// The time is given in seconds and shown as whole minutes, e.g. 150 becomes "2分钟".
				orderTime.setText(washingOrder.getHhastime()/60+"分钟");
				orderTime2.setText(washingOrder.getHhastime()/60+"分钟");

				remainingSeconds = washingOrder.getHhastime();
				// Any running countdown is stopped first, so a reloaded order never drives two
				// tick chains at once.
				timerHandler.removeMessages(1);
				if (remainingSeconds>0){
					// The first tick is sent at once, so the count drops by one with no one-second
					// wait; later ticks are delayed by a second each.
					Message msg = timerHandler.obtainMessage(1);
					timerHandler.sendMessage(msg);
				}else {
					// With no time left the order items are hidden, but the query layouts stay
					// hidden as set above.
					orderItemLayout.setVisibility(View.GONE);
					orderItemLayout2.setVisibility(View.GONE);
				}

			}
		}

	}

	@Override
	public void onRequestFinished() {
		// Hides the order panel, shows the query entries and drops the order, so the item clicks
		// open the query page again.
		orderItemLayout2.setVisibility(View.GONE);
		orderItemLayout.setVisibility(View.GONE);
		queryLayout.setVisibility(View.VISIBLE);
		queryLayout2.setVisibility(View.VISIBLE);
		this.washingOrder = null;
	}

	@Override
	public void showError(String msg) {
		super.showError(msg);
		// The error text is also handed to probeNetwork, which reads it for the request tag.
		probeNetwork(msg);
	}

	// Checks whether the network itself is reachable after a failed request
	private void probeNetwork(final String str) {
		// A separate client with 10-second timeouts and the app's proxy, so the probe is not tied
		// to the presenter's requests.
		OkHttpClient okhttpclient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
				.writeTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).proxy(MyApp.proxy)
				.build();
		okhttpclient.newCall(new Request.Builder().url("https://www.baidu.com/").get().build())
				.enqueue(new Callback() {

					@Override
					public void onFailure(Call arg0, IOException arg1) {
						// OkHttp runs its callbacks off the main thread, so the Toast is posted
						// back to the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(BathChoseActivity.this, "加载失败,请检查您的网络设置", Toast.LENGTH_SHORT).show();
							}
						});
					}

					@Override
					public void onResponse(Call arg0, Response obj) {
						// Any response at all means the network is reachable, so the failure is
						// put down to the server and networkState becomes -1.
						obj.close();
						MyApp.networkState = -1;
						// The stored device is opened only when the error text contains
						// "deviceInfo"; failed order requests only change networkState.
						if (str.contains("deviceInfo")){
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Intent intent = new Intent(BathChoseActivity.this, Bath2Activity.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("DeviceInfo", deviceInfo);
									intent.putExtras(bundle);
									BathChoseActivity.this.startActivity(intent);
									BathChoseActivity.this.finish();
								}
							});

						}

					}
				});
	}

	/**
	 * Message 1 is a one-second tick and message 2 asks for the order again; both are posted to
	 * the main thread, so they may touch views.
	 */
	private Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					remainingSeconds--;
					// The labels change only on whole minutes: from 150 they stay "2分钟" until 120,
					// then show "1分钟" at 60 and "0分钟" at 0.
					if (remainingSeconds%60==0){
						orderTime.setText(remainingSeconds/60+"分钟");
						orderTime2.setText(remainingSeconds/60+"分钟");
					}
					if (remainingSeconds>0){
						Message msg2 = timerHandler.obtainMessage(1);
						timerHandler.sendMessageDelayed(msg2, 1000);
					}else {
						// At zero the chain stops and one re-query is posted, whose reply may
						// start a new countdown.
						Message msg2 = timerHandler.obtainMessage(2);
						timerHandler.sendMessage(msg2);
						timerHandler.removeMessages(1);
					}
					break;
				case 2:
					requestOrder();
					// Drops any duplicate re-query already queued, so one expiry leads to one
					// request.
					timerHandler.removeMessages(2);
					break;
			}
		}
	};
}
