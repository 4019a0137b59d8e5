/*
 * Project-binding screen that offers binding by scanning a code or by picking from a device list.
 * The back button is hidden and every button click closes the screen. The scan and list choices
 * first start their own screen, and the skip button only closes.
 */
package com.sollator.xkpsdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.utils.StatusBarUtils;
import com.sollator.xkpsdk.zxing.zxing.activity.CaptureActivity;

public class BindPrjIDActivity extends RsBaseNetActivity implements View.OnClickListener {


    LinearLayout backLayout;

    Button scanButton;

    Button searchButton;

    Button skipButton;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_prj_id);
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.base_color),0);
        initTitleBar("绑定项目");
        initViews();
        // backLayout is null until initViews has looked it up, so the back button can only be
        // hidden after that call.
        backLayout.setVisibility(View.GONE);
    }

    private void initViews() {

        backLayout = findViewById(R.id.top_btn_back);
        scanButton = findViewById(R.id.bind_by_scan);
        searchButton = findViewById(R.id.bind_by_search);
        skipButton = findViewById(R.id.bind_skip);

        scanButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
    }




    @Override
    public void onDataSuccess(String data, String requestId) {

    }


    @Override
    public void onRequestFinished() {

    }

    @Override
    public void onClick(View view) {
        Intent intent;
        if(view.getId()== R.id.bind_by_scan){
            intent = new Intent(BindPrjIDActivity.this, CaptureActivity.class);
            intent.putExtra("capture_type", 255);
            startActivity(intent);

        }else if(view.getId()== R.id.bind_by_search){
            intent = new Intent(BindPrjIDActivity.this,SearchBratheDeviceActivity.class);
            // setClass replaces the class given to the constructor, so WaterDeviceListActivity is
            // the screen that actually starts.
            intent.setClass(BindPrjIDActivity.this,WaterDeviceListActivity.class);
            intent.putExtra("capture_type",255);
            startActivity(intent);

        }
         // Runs for every click. The skip button matches neither branch, so it only closes this
         // screen.
         finish();
    }
}
