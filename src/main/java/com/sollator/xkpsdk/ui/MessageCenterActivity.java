package com.sollator.xkpsdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.adapter.MessageCenterAdapter;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.MsgPushResult;
import com.sollator.xkpsdk.utils.CommonUtils;
import com.sollator.xkpsdk.utils.StatusBarUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 消息中心：项目的推送消息列表（首页“更多消息”、点开的推送通知），点击一条查看详情
 */
public class MessageCenterActivity extends BaseActivity {

    private MessageCenterAdapter adapter;
    private MsgPushResult pushResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.base_color), 0);
        initTitleBar("消息中心");
        prefs = getSharedPreferences("adminInfo", MODE_PRIVATE);
        userInfo = Common.getUserInfo(prefs);

        ListView listView = (ListView) findViewById(R.id.message_center_list);
        adapter = new MessageCenterAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MessageCenterActivity.this, MessageDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("MsgPush", adapter.getItem(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        loadPushMessages();
    }

    private void loadPushMessages() {
        FormBody body = new FormBody.Builder()
                .add("PrjID", "" + userInfo.PrjID)
                .add("CurNum", "1")
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version", MyApp.versionName)
                .add("secretToken", MyApp.secretToken).build();

        Request request = new Request.Builder().url(Common.BASE_URL + "queryPushMsg").post(body).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MessageCenterActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseText = response.body().string();
                if (!CommonUtils.isValidResponse(responseText)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pushResult = new Gson().fromJson(responseText, MsgPushResult.class);
                        if (pushResult.getData() != null) {
                            adapter.setItems(pushResult.getData());
                        }
                    }
                });
            }
        });
    }
}
