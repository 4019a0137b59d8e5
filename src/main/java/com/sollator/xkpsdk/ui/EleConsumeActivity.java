/*
 * Shows one consumption record taken from the launching Intent's extras: the amount, the last-use
 * time and, when present, the usage mode. onCreate must call showNoNetworkDialog, which looks up
 * the four views, before showConsumeInfo writes into them.
 */
package com.sollator.xkpsdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.utils.StatusBarUtils;

import java.text.DecimalFormat;

/**
 * 消费详情
 */
public class EleConsumeActivity extends BaseActivity {

	// 最后使用时间
	TextView lastTimeText;
	// 用电模式
	TextView modelText;
	// 显示用电模式界面
	LinearLayout modelLayout;
	// 金额
	TextView amountText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ele_consume);
		StatusBarUtils.setStatusBarColor(this,
				this.getResources().getColor(R.color.base_color), 0);
		ButterKnife.bind(this);
		initTitleBar("消费详情");
		showNoNetworkDialog();
		showConsumeInfo();
	}

	/**
	 * 初始化控件
	 */
	private void showNoNetworkDialog() {
		lastTimeText = (TextView) findViewById(R.id.consume_last_time);
		modelText = (TextView) findViewById(R.id.consume_model);
		modelLayout = (LinearLayout) findViewById(R.id.consume_model_layout);
		amountText = (TextView) findViewById(R.id.consume_amount_txt);
	}

	/**
	 * 显示消费详情
	 */
	private void showConsumeInfo() {
		Intent intent = getIntent();
		String ErrMac = intent.getStringExtra("time");
		String ykmonney = intent.getStringExtra("ykmonney");

		// The "ykmonney" extra is read as thousandths of a yuan, so "12500" shows as 12.5(元); a
		// missing or non-numeric value makes parseFloat throw.
		amountText.setText(
				Float.parseFloat(ykmonney) / 1000 + "(元)");
		// A 12-digit "time" is split into yyMMdd and HHmmss halves. The "00,00,00" pattern pads
		// each half to six digits and groups it in pairs, so "093045" becomes 93045, then
		// "09,30,45", then "09:30:45". Any other length is shown raw after the "20" prefix.
		if (ErrMac.length() == 12) {

			String time = ErrMac.substring(0, 6);
			System.out.println(time);
			DecimalFormat format = new DecimalFormat("00,00,00");
			time = format.format(Double.parseDouble(time)).replaceAll(",", "/");

			ErrMac = ErrMac.substring(6, 12);
			format = new DecimalFormat("00,00,00");
			ErrMac = format.format(Double.parseDouble(ErrMac)).replaceAll(",",
					":");

			lastTimeText.setText("20" + time + " " + ErrMac);
		} else
			lastTimeText.setText("20" + ErrMac);

		if (intent.getStringExtra("modelString") != null) {
			modelText.setText(intent.getStringExtra("modelString"));
			modelLayout.setVisibility(View.VISIBLE);
		} else {
			modelLayout.setVisibility(View.GONE);
		}

	}

}
