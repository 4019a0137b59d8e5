package com.sollator.xkpsdk.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.databean.PrjInfo;
import com.sollator.xkpsdk.utils.StatusBarUtils;

/**
 * 报修：把填写的内容用短信发给项目的客服电话（“我的”页保存的 prj_info 中的 ServerTel）
 */
public class RepairActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.base_color), 0);
        initTitleBar(getTitleText());
        prefs = getSharedPreferences("adminInfo", MODE_PRIVATE);
        final EditText contentEdit = (EditText) findViewById(R.id.repair_content_et);
        findViewById(R.id.repair_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentEdit.getText().toString();
                PrjInfo prjInfo = new Gson().fromJson(prefs.getString("prj_info", ""), PrjInfo.class);
                if (TextUtils.isEmpty(content)) {
                    showToast("请填写内容");
                } else if (prjInfo == null) {
                    showToast("未获取到客服电话");
                } else {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + prjInfo.ServerTel));
                    intent.putExtra("sms_body", getTitleText() + "：" + content);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    protected String getTitleText() {
        return "报修";
    }
}
