package com.sollator.xkpsdk.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.adapter.WashingAppointmentAdapter;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.WashingOrderBean;
import com.sollator.xkpsdk.databean.WashingQueryBean;
import com.sollator.xkpsdk.utils.CommonUtils;
import com.sollator.xkpsdk.utils.StatusBarUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 我的预约（"yuyue"：洗澡、洗衣…）：用户当前预约的设备和剩余时间
 */
public class WashingQueryActivity extends BaseActivity {

    private WashingAppointmentAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_washing_query);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.base_color), 0);
        String kind = getIntent().getStringExtra("yuyue");
        initTitleBar(kind + "预约");
        prefs = getSharedPreferences("adminInfo", MODE_PRIVATE);
        userInfo = Common.getUserInfo(prefs);
        // 2 热水预约，1 洗衣，0 其余
        adapter = new WashingAppointmentAdapter(this, "洗澡".equals(kind) ? 2 : "洗衣".equals(kind) ? 1 : 0);
        ((ListView) findViewById(R.id.washing_query_lv)).setAdapter(adapter);
        FormBody body = new FormBody.Builder().add("AccID", "" + userInfo.AccID).add("PrjID", "" + userInfo.PrjID)
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.versionName).add("secretToken", MyApp.secretToken)
                .build();
        httpClient.newCall(new Request.Builder().url(Common.BASE_URL + "getDevOrder").post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("网络请求失败，请稍后重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String json = response.body().string();
                if (CommonUtils.isValidResponse(json)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showOrder(new Gson().fromJson(json, WashingOrderBean.class));
                        }
                    });
                }
            }
        });
    }

    private void showOrder(WashingOrderBean order) {
        List<WashingQueryBean> items = new ArrayList<>();
        if ("0".equals(order.getError_code())) {
            WashingQueryBean item = new WashingQueryBean();
            String name = order.getDevtypeName() + "  剩余 " + order.getHhastime() / 60 + " 分钟";
            item.setDevName(name);
            item.setWaterName(name);
            item.setIsChose(1);
            items.add(item);
        } else {
            showToast(order.getMessage());
        }
        adapter.setItems(items);
    }
}
