/*
 * Lists the projects of the signed-in account. initViews reads the saved user from the "adminInfo"
 * preferences and attaches an empty adapter. loadProjectList then sends a "prjlist" request with
 * the account ID and login code, and onDataSuccess fills the adapter from the JSON reply.
 */
package com.sollator.xkpsdk.ui;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.adapter.ProjectIdAdapter;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.payment.presenter.PaymentPresenter;
import com.sollator.xkpsdk.databean.PrjIDItemEntity;
import com.sollator.xkpsdk.utils.StatusBarUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 项目列表
 */
public class FinancialManagementActivity extends RsBaseNetActivity {

	// 列表
	ListView projectList;
	// 项目列表适配
	private ProjectIdAdapter projectAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_financial_management);
		ButterKnife.bind(this);
		StatusBarUtils.setStatusBarColor(this,
				this.getResources().getColor(R.color.base_color), 0);
		initViews();
		// loadProjectList reads userInfo, so it has to come after initViews.
		loadProjectList();
	}

	@Override
	public void onDataSuccess(String actionName,
			String action_code) {

		// Gson parses the reply text held in actionName.
		Gson gson = new Gson();
		PrjIDItemEntity prjIDItemEntity = gson.fromJson(actionName,
				PrjIDItemEntity.class);
		// A null or empty list leaves whatever the adapter already shows.
		if (prjIDItemEntity.getData() != null
				&& !prjIDItemEntity.getData().isEmpty()) {
			projectAdapter.setItems(prjIDItemEntity.getData());
			projectAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onRequestFinished() {

	}

	private void initViews() {
		initTitleBar("项目列表");
		projectList = (ListView) findViewById(R.id.lv_pro);
		preferences = getSharedPreferences("adminInfo", MODE_PRIVATE);
		userInfo = Common.getUserInfo(preferences);
		projectAdapter = new ProjectIdAdapter(this);
		projectList.setAdapter(projectAdapter);

	}

	private void loadProjectList() {
		// 请求项目列表

		Map<String, String> map = new HashMap<String, String>();
		map.put("OPID", userInfo.AccID + "");
		// This is the same comma-joined phone number and login code pair that the mode screen
		// sends.
		map.put("loginCode", userInfo.TelPhone + "," + userInfo.loginCode);
		((PaymentPresenter) presenter).load("prjlist", map);

	}

}
