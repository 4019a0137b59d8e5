/*
 * Lets the user pick a paid mode for a dryer or charging device and then moves on to a using
 * screen. On each onResume, unless MyApp.networkState is -1, loadDeviceAndModels reads the device
 * passed as "mDeviceInfo", shows the balance and asks the presenter for the mode list.
 * onDataSuccess fills the grid with the reply. A grid tap copies the chosen DryerModelBean into
 * selectedModel and marks it in the list, and the confirm button hands that model to the class
 * returned by usingScreen.
 */
package com.sollator.xkpsdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.adapter.DryerModelAdapter;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.payment.presenter.PaymentPresenter;
import com.sollator.xkpsdk.databean.DeviceInfo;
import com.sollator.xkpsdk.databean.DryerModelBean;
import com.sollator.xkpsdk.databean.WashingModelInfo;
import com.sollator.xkpsdk.response.DryerModelEntity;
import com.sollator.xkpsdk.utils.StatusBarUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 吹风机模式选择
 */
public class DryerModelActivity extends RsBaseNetActivity implements View.OnClickListener {
	GridView modelGrid;
	TextView moneyText;
	TextView noMoneyText;
	Button modelButton;
	TextView modelChoiceText;

	private DryerModelAdapter modelAdapter;
	private WashingModelInfo selectedModel;//当前选择的模式
	private List<DryerModelBean> models;//可选择的模式
	/**
	 * Set from the intent on every load rather than in onCreate.
	 */
	private DeviceInfo deviceInfo;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_electricity_model);
		StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.base_color),0);
		// initViews looks up the views itself and must run before onResume triggers the first
		// load, which writes to them.
		ButterKnife.bind(this);
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The load repeats on every resume, so returning from another screen refreshes the balance
		// and the modes; at -1 the grid stays empty.
		if (MyApp.networkState != -1){
			loadDeviceAndModels();
		}
	}

	@Override
	public void onNetworkAvailable() {
		// Unlike the drinking screen, nothing gates this, so network changes always reach the base
		// class.
		super.onNetworkAvailable();
	}

	/**
	 *当设备在线时才请求模式列表
	 */
	private void loadDeviceAndModels(){
		// Throws if the intent carries no extras, so the caller must pass the device under
		// "mDeviceInfo".
		deviceInfo = (DeviceInfo)this.getIntent().getExtras().getSerializable("mDeviceInfo");
		// Types other than 7 and 8 keep whatever prompt the layout defines.
		switch (deviceInfo.getDsbtypeid()){
			case 7://吹风机
				modelChoiceText.setText("请选择吹风机订单");
				break;
			case 8://充电桩
				modelChoiceText.setText("请选择充电订单");
				break;
		}
		preferences = this.getSharedPreferences("adminInfo",
				Activity.MODE_PRIVATE);
		userInfo2 = Common.getUserInfo(preferences);
		// Passes AccMoney + GivenAccMoney to Common.getShowMonty together with the yuan unit
		// string.
		moneyText.setText(Common.getShowMonty(
				userInfo2.AccMoney + userInfo2.GivenAccMoney,getString(R.string.yuan1)));
		// Users in group 1 do not see the recharge link.
		if (userInfo2.GroupID == 1) {
			noMoneyText.setVisibility(View.GONE);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("PrjID", deviceInfo.PrjID + "");
		params.put("devType", deviceInfo.DevTypeID + "");
		params.put("loginCode",
				(userInfo2.TelPhone + "," + userInfo2.loginCode));
		((PaymentPresenter) presenter).load("xyms", params);
	}

	private void initViews(){
		initTitleBar("模式选择");
		modelGrid = (GridView) findViewById(R.id.gv_model);
		moneyText = (TextView) findViewById(R.id.model_monney);
		noMoneyText = (TextView) findViewById(R.id.model_monney_no);
		modelButton = (Button) findViewById(R.id.ele_model_btn);
		modelChoiceText = (TextView) findViewById(R.id.ele_model_chose);
		noMoneyText.setOnClickListener(this);
		modelButton.setOnClickListener(this);
		modelAdapter = new DryerModelAdapter(this);
		modelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int pos,
									long arg3) {
				// selectedModel is a new WashingModelInfo filled field by field from the tapped
				// bean.
				DryerModelBean mode = models.get(pos);
				selectedModel = new WashingModelInfo();
				selectedModel.setDescname(mode.getDescname());
				selectedModel.setDevtypeid(mode.getDevtypeid());
				selectedModel.setMoney(mode.getMoney());
				selectedModel.setTimes(mode.getTimes());
				selectedModel.setTypeid(mode.getTypeid());
				selectedModel.setTypename(mode.getTypename());
				selectedModel.setTypevalue(mode.getTypevalue());
				// "0" marks the selected item, "1" the others
				for (int i = 0; i < models.size(); i++) {
					models.get(i).setPrjID("1");
				}
				models.get(pos).setPrjID("0");
				modelAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onDataSuccess(String data, String tag) {
		// Every reply is parsed as a DryerModelEntity, whatever its tag.
		DryerModelEntity modelEntity = (DryerModelEntity)new Gson().fromJson(data.toString(),DryerModelEntity.class);
		if (modelEntity.getError_code().equals("0")) {
			if(modelEntity.getData()!=null&&modelEntity.getData().size()>0){
			models = modelEntity.getData();
			// The adapter is attached to the grid only once data arrives, so until then the grid
			// shows nothing.
			modelAdapter.setItems(models);
			modelGrid.setAdapter(modelAdapter);
			}else{
				showToast("模式未设置!");
			}
		} else {
			showToast(modelEntity.getMessage());
		}
	}

	@Override
	public void onClick(View arg0) {
		// The recharge link replaces this screen with RechageActivity.
		if (arg0.getId() == R.id.model_monney_no) {
			startActivity(new Intent(this, RechageActivity.class));
			finish();
		} else if (arg0.getId() == R.id.ele_model_btn) {
			// Confirming needs a tapped model, because selectedModel stays null until the first
			// grid tap.
			if (this.selectedModel == null) {
				showToast("请选择模式");
				return;
			}
			// The target class comes from usingScreen, so a subclass can send the chosen model to
			// another screen.
			Intent intent = new Intent(DryerModelActivity.this,
					usingScreen());
			Bundle bundle = new Bundle();
			bundle.putSerializable("model_chose", this.selectedModel);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 选定模式后回到的使用页面
	 */
	protected Class<? extends Activity> usingScreen() {
		return EleUsingActivity.class;
	}

	/**
	 * Nothing is reset after a request on this screen, so the grid keeps its items.
	 */
	@Override
	public void onRequestFinished() {

	}
}
