/*
 * Shows the dryer screen: onCreate inflates its layout, and showNoNetworkDialog only sets the
 * title bar text.
 */
package com.sollator.xkpsdk.ui;

import android.os.Bundle;

import com.sollator.xkpsdk.R;

/**
 * 吹风机
 */
public class DryerActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dryer);
		showNoNetworkDialog();
	}
	
	private void showNoNetworkDialog() {
		initTitleBar("吹风机");
	}
}
