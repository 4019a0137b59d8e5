package com.sollator.xkpsdk.ui;

import android.os.Bundle;
import android.widget.GridView;

import com.google.gson.Gson;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.adapter.CardPackageAdapter;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.CardPackageAll;
import com.sollator.xkpsdk.databean.CardPackageData;
import com.sollator.xkpsdk.databean.CardPackageResult;
import com.sollator.xkpsdk.databean.CardpakageMine;
import com.sollator.xkpsdk.databean.DeviceInfo;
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
 * 卡包（"mDeviceInfo"）：用户在设备所属项目的空调卡，名称与有效期；本设备房间可用的卡为选中样式
 */
public class CardPackageActivity extends BaseActivity {

    private DeviceInfo deviceInfo;
    private CardPackageAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_package);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.base_color), 0);
        initTitleBar("卡包");
        prefs = getSharedPreferences("adminInfo", MODE_PRIVATE);
        userInfo = Common.getUserInfo(prefs);
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("mDeviceInfo");
        adapter = new CardPackageAdapter(this);
        ((GridView) findViewById(R.id.card_package_gv)).setAdapter(adapter);
        FormBody body = new FormBody.Builder().add("PrjID", deviceInfo.PrjID + "")
                .add("AccID", userInfo.AccID + "")
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.versionName).add("secretToken", MyApp.secretToken)
                .build();
        httpClient.newCall(new Request.Builder().url(Common.BASE_URL + "yetc").post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("加载失败，请检查网络");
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
                            showCards(new Gson().fromJson(json, CardPackageResult.class).getData());
                        }
                    });
                }
            }
        });
    }

    private void showCards(List<CardpakageMine> cards) {
        List<CardPackageData> items = new ArrayList<>();
        for (CardpakageMine card : cards) {
            CardPackageAll all = new CardPackageAll();
            all.setTypevalue(card.YKname);
            all.setDescname("有效期至 " + card.Ktyxq);
            CardPackageData item = new CardPackageData();
            item.setCardPackageAll(all);
            item.setChosed(card.depositxtype == deviceInfo.DevTypeID && card.AreaID == deviceInfo.FJID ? 1 : 0);
            items.add(item);
        }
        if (items.isEmpty()) {
            showToast("暂无空调卡");
        }
        adapter.setItems(items);
    }
}
