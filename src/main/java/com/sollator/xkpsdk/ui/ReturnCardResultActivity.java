package com.sollator.xkpsdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.utils.StatusBarUtils;

/**
 * 押金缴纳结果（card_do "despoit_rechange"）：缴纳的金额（monney），“完成”关闭
 */
public class ReturnCardResultActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_card_result);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.base_color), 0);
        initTitleBar("押金充值");
        ((TextView) findViewById(R.id.return_card_result_money)).setText("￥" + getIntent().getStringExtra("monney"));
        findViewById(R.id.return_card_result_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
