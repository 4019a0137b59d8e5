/*
 * Lets the user pick a usage mode for a device and carries it on to EleUsingActivity. On each
 * resume it either shows the modes cached in the local database, when the app reports no network,
 * or requests the list for the device's project and type. A successful reply is shown and replaces
 * the cache. Tapping a grid item copies that mode into selectedModel and marks it through its
 * PrjID field, and the confirm button passes selectedModel onward and closes this screen.
 */
package com.sollator.xkpsdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.adapter.EleModelAdapter;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.payment.presenter.PaymentPresenter;
import com.sollator.xkpsdk.databean.DeviceInfo;
import com.sollator.xkpsdk.databean.EleModelBean;
import com.sollator.xkpsdk.databean.EleModelEntity;
import com.sollator.xkpsdk.databean.WashingModelInfo;
import com.sollator.xkpsdk.greendao.EleModelBeanDao;
import com.sollator.xkpsdk.utils.StatusBarUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用电模式
 *
 */
public class ElectricityModelActivity extends RsBaseNetActivity implements View.OnClickListener {

    // 模式列表
    GridView modelGrid;
    // 下一步
    Button confirmButton;
    // 选择订单提示
    TextView choseHintText;
    // 余额提示
    TextView monneyHintText;
    // 余额
    TextView monneyText;
    // 去充值
    TextView monneyNoText;

    // 设备信息
    private DeviceInfo mDeviceInfo;
    // 模式适配
    private EleModelAdapter modelAdapter;
    // 选中的模式
    private WashingModelInfo selectedModel;
    // 模式数据库操作
    private EleModelBeanDao eleModelBeanDao;
    // 数据库已有的模式
    private List<EleModelBean> modelBeans;
    // 当前显示的模式
    private List<EleModelBean> models;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electricity_model);
        StatusBarUtils.setStatusBarColor(this,
                this.getResources().getColor(R.color.base_color), 0);
        initViews();
        // The cache is read once here, after initViews has created the adapter, so the first
        // onResume can fall back to it offline; onDataSuccess reloads it after each save.
        eleModelBeanDao = MyApp.daoSession
                .getEleModelBeanDao();
        modelBeans = eleModelBeanDao.loadAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A networkState of -1 means offline. Then cached modes are shown if there are any, and no
        // request is sent. Otherwise the list is fetched again on every resume.
        if (MyApp.networkState == -1) {
            if (modelBeans != null && !modelBeans.isEmpty()) {
                models = modelBeans;
                modelAdapter.setItems(models);
                modelGrid.setAdapter(modelAdapter);
            }
        } else {
            loadModelList();
        }

    }

    @Override
    public void onNetworkAvailable() {
        super.onNetworkAvailable();
    }

    /**
     * 加载模式列表
     */
    private void loadModelList() {
        // The device comes from the "mDeviceInfo" Serializable extra and is read again on every
        // resume; without that extra, getExtras or the switch below throws.
        mDeviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable(
                "mDeviceInfo");
        Map<String, String> arg0 = null;
        // Types 7 and 8 get their own hint; any other type leaves the hint text unchanged.
        switch (mDeviceInfo.getDsbtypeid()) {
            case 7:
                choseHintText.setText("请选择吹风机订单");
                break;
            case 8:
                choseHintText.setText("请选择充电订单");
                break;
        }
        preferences = getSharedPreferences("adminInfo", MODE_PRIVATE);
        userInfo = Common.getUserInfo(preferences);
        // The shown balance is the sum of AccMoney and GivenAccMoney, formatted by
        // Common.getShowMonty with the yuan suffix.
        monneyText.setText(Common.getShowMonty(
                (userInfo.AccMoney + userInfo.GivenAccMoney),
                getString(R.string.yuan1)));
        // Users in group 1 don't get the recharge link.
        if (userInfo.GroupID == 1) {
            monneyNoText.setVisibility(View.GONE);
        }

        arg0 = new HashMap<String, String>();
        arg0.put("PrjID", mDeviceInfo.PrjID + "");
        arg0.put("devType", mDeviceInfo.DevTypeID + "");
        // loginCode is sent as the phone number and login code joined by a comma.
        arg0.put("loginCode", userInfo.TelPhone + "," + userInfo.loginCode);

        ((PaymentPresenter) presenter).load("xyms", arg0);
    }

    private void initViews() {
        // 显示标题
        initTitleBar("模式选择");
        modelGrid = (GridView) findViewById(R.id.gv_model);
        confirmButton = (Button) findViewById(R.id.ele_model_btn);
        choseHintText = (TextView) findViewById(R.id.ele_model_chose);
        monneyHintText = (TextView) findViewById(R.id.model_monney_hint);
        monneyText = (TextView) findViewById(R.id.model_monney);
        monneyNoText = (TextView) findViewById(R.id.model_monney_no);

        monneyNoText.setOnClickListener(this);
        confirmButton.setOnClickListener(this); // 下一步
        modelAdapter = new EleModelAdapter(ElectricityModelActivity.this);
        modelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // models is whichever list was last shown, cached or fetched, so position matches
                // the tapped grid item.
                EleModelBean itemBean = models.get(position);
                selectedModel = new WashingModelInfo();
                selectedModel.setDescname(itemBean.getDescname());
                selectedModel.setDevtypeid(itemBean.getDevtypeid());
                selectedModel.setMoney(itemBean.getMoney());
                selectedModel.setTimes(itemBean.getTimes());
                selectedModel.setTypeid(itemBean.getTypeid());
                selectedModel.setTypename(itemBean.getTypename());
                selectedModel.setTypevalue(itemBean.getTypevalue());

                // PrjID doubles as the selection flag read by the adapter: every item is set to
                // "1" and only the tapped one to "0", so at most one item shows as chosen.
                for (int i = 0; i < models.size(); i++) {
                    models.get(i).setPrjID("1"); // 重置选中状态
                }
                models.get(position).setPrjID("0");
                modelAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onDataSuccess(String actionName, String action_code) {
        Gson gson = new Gson();
        EleModelEntity modelEntity = gson.fromJson(actionName
                .toString(),EleModelEntity.class);
        // An error_code other than "0" shows the server's message; "0" with no data shows a "mode
        // not set" toast and leaves the grid and cache as they were.
        if (modelEntity.getError_code().equals("0")) {
            if (modelEntity.getData() != null && modelEntity.getData().size() > 0) {
                models = modelEntity.getData();
                modelAdapter.setItems(models);
                modelGrid.setAdapter(modelAdapter);
                if(models!=null&&!models.isEmpty()){
                    // 模式数据保存到数据库
                    if(modelBeans==null||modelBeans.isEmpty()){
                        for (int i=0;i<models.size();i++){
                            eleModelBeanDao.insert(models.get(i));
                        }
                    }else{
                        eleModelBeanDao.deleteAll();
                        for (int i=0;i<models.size();i++){
                            EleModelBean modelBean=new EleModelBean();
                            modelBean.setDescname(models.get(i).getDescname());
                            modelBean.setDevtypeid(models.get(i).getDevtypeid());
                            modelBean.setMoney(models.get(i).getMoney());
                            modelBean.setPrjID(models.get(i).getPrjID());
                            modelBean.setTypeid(models.get(i).getTypeid());
                            modelBean.setTimes(models.get(i).getTimes());
                            modelBean.setTypename(models.get(i).getTypename());
                            modelBean.setTypevalue(models.get(i).getTypevalue());
                            eleModelBeanDao.insert(modelBean);
                        }
                    }
                    // Reloading keeps modelBeans in step with the table for the offline path in
                    // onResume.
                    modelBeans = eleModelBeanDao.loadAll();
                }
            } else {
                showToast("模式未设置!");
            }

        } else {
            showToast(modelEntity.getMessage());
        }

    }

    @Override
    public void onRequestFinished() {

    }

    @Override
    public void onClick(View v) {
        // Both actions finish this screen after starting the next one, so Back does not return
        // here.
        if (v.getId() == R.id.model_monney_no) {
            Intent money_no = new Intent(ElectricityModelActivity.this, RechageActivity.class);
            startActivity(money_no);
            finish();
        } else if (v.getId() == R.id.ele_model_btn) {
            // Confirming without tapping a mode only shows a toast; otherwise the chosen mode goes
            // to EleUsingActivity under the "model_chose" key.
            if(selectedModel==null){
                showToast("请选择模式");
                return;
            }
            Intent intent = new Intent(ElectricityModelActivity.this, EleUsingActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("model_chose", selectedModel);

            intent.putExtras(mBundle);
            startActivity(intent);
            finish();
        }

    }
}
