/*
 * Shows one air-conditioner appeal and lets the user cancel it while it is pending. On creation it
 * reads the saved user info and the appeal record passed in the intent, sends a detail request
 * through the base class presenter, then binds views. Replies arrive in onDataSuccess keyed by API
 * name. A detail reply fills the title, icon, hint, time and content according to status, while a
 * cancel reply posts "rec-cancel" on EventBus and closes the screen. Both requests send the same
 * project ID, record ID and login code.
 */
package com.sollator.xkpsdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.payment.presenter.PaymentPresenter;
import com.sollator.xkpsdk.databean.AirAppealDetailBean;
import com.sollator.xkpsdk.databean.ApplyRecordingBean;
import com.sollator.xkpsdk.utils.StatusBarUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的空调申诉详情
 */

public class MyAirAppealDetailActivity extends RsBaseNetActivity implements View.OnClickListener {

    TextView titleView;
    TextView timeView;
    TextView hintView;
    TextView contentView;
    Button actionButton;
    ImageView iconView;

    /**
     * Set from the intent in loadAppealDetail and reused by onClick to build the cancel request.
     */
    private ApplyRecordingBean applyRecord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_air_appeal_deatail);
        StatusBarUtils.setStatusBarColor(this,
                getResources().getColor(R.color.base_color),
                0);
        ButterKnife.bind(this);
        loadAppealDetail();
        initViews();
    }


    private void loadAppealDetail() {

        // preferences and userInfo2 are inherited fields, and onClick depends on them being filled
        // here.
        preferences = getSharedPreferences("adminInfo", MODE_PRIVATE);
        userInfo2 = Common.getUserInfo(preferences);
        Bundle bundle = getIntent().getExtras();
        // The extras must hold this record, since its ID is needed for both requests.
        applyRecord = (ApplyRecordingBean) bundle.getSerializable("ApplyRecordingBean");

        Map<String, String> map = new HashMap<>();
        map.put("PrjID", "" + userInfo2.PrjID);
        map.put("RecID", "" + applyRecord.getApplicateID());
        // The login code is the phone number and the stored code joined by a comma.
        map.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
        ((PaymentPresenter) presenter).load("AirAppealDetai", map);
    }


    private void initViews() {
        initTitleBar("申诉详情");
        titleView = (TextView) findViewById(R.id.air_appeal_title);
        timeView = (TextView) findViewById(R.id.air_appeal_time);
        hintView = (TextView) findViewById(R.id.air_appeal_hint);
        contentView = (TextView) findViewById(R.id.air_appeal_content);
        actionButton = (Button) findViewById(R.id.air_appeal_btn);
        iconView = (ImageView) findViewById(R.id.air_appeal_icon);
        actionButton.setOnClickListener(this);
    }

    @Override
    public void onDataSuccess(String response, String apiName) {
        // The API name chooses the handling, and any name other than the cancel call is treated as
        // a detail response.
        if (apiName.equals("cancelAirAppeal")) {
            showToast("取消成功!");
            // Lets subscribers elsewhere react to the cancellation before this screen closes.
            EventBus.getDefault().post("rec-cancel");
            finish();
        } else {
            AirAppealDetailBean bean = new Gson().fromJson(response, AirAppealDetailBean.class);
            // Only status 0, pending, makes the cancel button visible. A status outside 0 to 3
            // leaves the title, icon and hint unchanged, but the time and content are still set.
            switch (bean.getData().getDealStatusID()) {
                case 0:
                    titleView.setText("空调申诉待处理");
                    actionButton.setVisibility(View.VISIBLE);
                    iconView.setImageDrawable(getResources().getDrawable(R.mipmap.rent_waiting_2));
                    hintView.setText(R.string.air_recording_1);
                    break;
                case 1:
                    titleView.setText("空调申诉已处理");
                    iconView.setImageDrawable(getResources().getDrawable(R.mipmap.rent_waiting_2));
                    hintView.setText(R.string.air_recording_2);
                    break;
                case 2:
                    titleView.setText("空调申诉已拒绝");
                    iconView.setImageDrawable(getResources().getDrawable(R.mipmap.rent_waiting_3));
                    hintView.setText(R.string.air_recording_4);
                    break;
                case 3:
                    titleView.setText("空调申诉已取消");
                    iconView.setImageDrawable(getResources().getDrawable(R.mipmap.rent_waiting_3));
                    hintView.setText(R.string.air_recording_3);
                    break;
            }
            timeView.setText("申诉时间：" + bean.getData().getDealTime());
            contentView.setText(bean.getData().getRepContent());
        }
    }

    @Override
    public void onRequestFinished() {

    }

    @Override
    public void onClick(View v) {
        // The cancel request reuses the project, record and login values from the detail request;
        // the button it hangs on is made visible by onDataSuccess for status 0.
        if (v.getId() == R.id.air_appeal_btn) {
            Map<String, String> map = new HashMap<>();
            map.put("PrjID", "" + userInfo2.PrjID);
            map.put("RecID", "" + applyRecord.getApplicateID());
            map.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
            ((PaymentPresenter) presenter).load("cancelAirAppeal", map);
        }
    }
}
