package com.sollator.xkpsdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.adapter.DryerModelAdapter;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.DeviceInfo;
import com.sollator.xkpsdk.databean.DryerModelBean;
import com.sollator.xkpsdk.databean.WashingModelInfo;
import com.sollator.xkpsdk.payment.presenter.PaymentPresenter;
import com.sollator.xkpsdk.response.DryerModelEntity;
import com.sollator.xkpsdk.utils.StatusBarUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 洗衣模式选择（"mDeviceInfo"），选定后回到洗衣页面（"model_chose"）
 */
public class WashingModelActivity extends RsBaseNetActivity implements View.OnClickListener {

    private DryerModelAdapter modelAdapter;
    private List<DryerModelBean> models;
    private WashingModelInfo selectedModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electricity_model);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.base_color), 0);
        initTitleBar("洗衣模式");
        preferences = getSharedPreferences("adminInfo", MODE_PRIVATE);
        userInfo2 = Common.getUserInfo(preferences);
        DeviceInfo deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("mDeviceInfo");
        ((TextView) findViewById(R.id.ele_model_chose)).setText("请选择洗衣模式");
        ((TextView) findViewById(R.id.model_monney)).setText(Common.getShowMonty(
                userInfo2.AccMoney + userInfo2.GivenAccMoney, getString(R.string.yuan1)));
        findViewById(R.id.model_monney_no).setVisibility(userInfo2.GroupID == 1 ? View.GONE : View.VISIBLE);
        findViewById(R.id.model_monney_no).setOnClickListener(this);
        findViewById(R.id.ele_model_btn).setOnClickListener(this);
        modelAdapter = new DryerModelAdapter(this);
        GridView modelGrid = (GridView) findViewById(R.id.gv_model);
        modelGrid.setAdapter(modelAdapter);
        modelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                DryerModelBean mode = models.get(pos);
                selectedModel = new WashingModelInfo();
                selectedModel.setDescname(mode.getDescname());
                selectedModel.setDevtypeid(mode.getDevtypeid());
                selectedModel.setMoney(mode.getMoney());
                selectedModel.setTimes(mode.getTimes());
                selectedModel.setTypeid(mode.getTypeid());
                selectedModel.setTypename(mode.getTypename());
                selectedModel.setTypevalue(mode.getTypevalue());
                for (DryerModelBean model : models) {
                    model.setPrjID("1");
                }
                mode.setPrjID("0");
                modelAdapter.notifyDataSetChanged();
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("PrjID", deviceInfo.PrjID + "");
        params.put("devType", deviceInfo.DevTypeID + "");
        params.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
        ((PaymentPresenter) presenter).load("xyms", params);
    }

    @Override
    public void onDataSuccess(String data, String tag) {
        DryerModelEntity entity = new Gson().fromJson(data, DryerModelEntity.class);
        if (entity.getData() != null && entity.getData().size() > 0) {
            models = entity.getData();
            modelAdapter.setItems(models);
        } else {
            showToast("模式未设置!");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.model_monney_no) {
            startActivity(new Intent(this, RechageActivity.class));
            finish();
        } else if (selectedModel == null) {
            showToast("请选择模式");
        } else {
            Intent intent = new Intent(this, WashingActivity.class);
            intent.putExtra("model_chose", selectedModel);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onRequestFinished() {
    }
}
