/*
 * Screen for choosing how to reach a device. It looks up its views, then shows either the
 * bound-device panel or the unbound panel depending on stored device info, then wires each
 * tappable view to start another activity. onCreate runs its three steps in a fixed order because
 * the last two use the view fields that the first one fills; calling them earlier would hit null
 * fields. The two scan entries behave the same way, so either layout leads to the same capture
 * screen.
 */
package com.sollator.xkpsdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.DeviceInfo;
import com.sollator.xkpsdk.zxing.zxing.activity.CaptureActivity;

/**
 * 其他
 */
public class OtherChoseActivity extends BaseActivity {

	private LinearLayout layoutScan;
	private LinearLayout layoutCapture;
	private LinearLayout layoutSearch;
	private ImageView deviceStateImg;
	private LinearLayout layoutBinded;
	private LinearLayout layoutUnbind;
	private LinearLayout layoutRoot;
	private TextView choseScanName;
	private TextView projectName;
	private TextView scanLabel;
	private TextView projectAddress;
	private TextView searchLabel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drink_chose);
		showNoNetworkDialog();
		refreshBindState();
		bindListeners();
	}

	/**
	 * Sets the title, caches every view used later and fills the three fixed labels; no dialog is
	 * shown here.
	 */
	private void showNoNetworkDialog() {
		// 初始化标题栏
		initTitleBar("其他");
		layoutBinded = (LinearLayout) findViewById(R.id.layout_binded);
		layoutUnbind = (LinearLayout) findViewById(R.id.layout_unbind);
		layoutRoot = (LinearLayout) findViewById(R.id.layout_root);
		layoutScan = (LinearLayout) findViewById(R.id.bath_chose_scan2);
		deviceStateImg = (ImageView) findViewById(R.id.device_state_img);

		projectAddress = (TextView) findViewById(R.id.project_address);
		projectName = (TextView) findViewById(R.id.project_name);
		choseScanName = (TextView) findViewById(R.id.chose_scan_name);
		searchLabel = (TextView) findViewById(R.id.bath_unbind_search);
		scanLabel = (TextView) findViewById(R.id.bath_unbind_scan);
		layoutSearch = (LinearLayout) findViewById(R.id.washing_chose_search);
		layoutCapture = (LinearLayout) findViewById(R.id.washing_chose_scan);
		choseScanName.setText("扫码");
		searchLabel.setText("搜索");
		scanLabel.setText("扫码");
	}

	/**
	 * 刷新绑定状态
	 */
	private void refreshBindState() {
		// Device info is read from the private "adminInfo" preferences through Common, and a null
		// result is treated as no bound device.
		DeviceInfo bean = com.sollator.xkpsdk.common.Common.getBindBratheDeviceInfo(getSharedPreferences("adminInfo", MODE_PRIVATE));
		if (bean != null) {
			layoutBinded.setVisibility(View.VISIBLE);
			layoutUnbind.setVisibility(View.GONE);
			// Only the bound branch fills the name and description fields; the unbound branch
			// swaps the root background instead.
			projectName.setText(bean.FJName);
			projectAddress.setText(bean.DevDescript);
		} else {
			layoutBinded.setVisibility(View.GONE);
			layoutUnbind.setVisibility(View.VISIBLE);
			layoutRoot.setBackgroundResource(R.mipmap.chenjing_bg);
		}
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		layoutCapture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent(OtherChoseActivity.this, CaptureActivity.class);
				// The capture type goes as an int extra, while the search and state screens below
				// get "type" as the String "4", so each receiver must read its extra with the
				// matching getter.
				intent2.putExtra("capture_type", 4);
				startActivity(intent2);
			}
		});
		layoutScan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent(OtherChoseActivity.this, CaptureActivity.class);
				intent2.putExtra("capture_type", 4);
				startActivity(intent2);
			}
		});
		layoutSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent(OtherChoseActivity.this, SearchBratheDeviceActivity.class);
				intent2.putExtra("type", "4");
				startActivity(intent2);
			}
		});
		deviceStateImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OtherChoseActivity.this, OtherActivity.class);
				intent.putExtra("type", "4");
				startActivity(intent);
				// Finishing removes this chooser from the back stack, so leaving OtherActivity
				// does not return here.
				finish();
			}
		});
	}
}
