/*
 * Lets a user cancel a pending refund request. onCreate finds the views, then fillRecord reads the
 * RecordListBean passed in the intent extras and loads the saved user from preferences. Both the
 * user and the record must be set before the cancel button is pressed, because submitCancel reads
 * userInfo2 and the reason text. Pressing the button sends a "refundCancel" request through the
 * presenter. A successful response shows a toast and closes the screen.
 */
package com.sollator.xkpsdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.RecordListBean;
import com.sollator.xkpsdk.payment.presenter.PaymentPresenter;
import com.sollator.xkpsdk.utils.StatusBarUtils;

import java.util.HashMap;
import java.util.Map;

public class RefundCancelActivity extends RsBaseNetActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_cancel);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.base_color), 0);
        initViews();
        fillRecord();
    }

    TextView titleText, moneyText, timeText;
    EditText reasonEdit;
    Button cancelButton;

    private void initViews() {
        titleText = (TextView) findViewById(R.id.refund_recording_title);
        moneyText = (TextView) findViewById(R.id.refund_cancel_money);
        timeText = (TextView) findViewById(R.id.refund_recording_time);
        reasonEdit = (EditText) findViewById(R.id.refund_recording_et);
        cancelButton = (Button) findViewById(R.id.refund_cancel_btn);
        cancelButton.setOnClickListener(this);
    }


    private RecordListBean recordBean;

    private void fillRecord() {
        initTitleBar("取消申请");
        if (getIntent().getExtras() != null) {
            // The record arrives serialized under the key "RecordListBean" in the intent that
            // started this screen.
            recordBean = (RecordListBean) getIntent().getExtras().getSerializable("RecordListBean");
        }
        titleText.setText("退款待处理");
        moneyText.setText("￥ " + recordBean.getAmount());
        timeText.setText(recordBean.getApplyTime());

        // The user is loaded here so that submitCancel can build its parameters from it later.
        preferences = getSharedPreferences("adminInfo", BaseActivity.MODE_PRIVATE);
        userInfo2 = Common.getUserInfo(preferences);
    }

      @Override
    public void onDataSuccess(String unifiedTpye, String data) {
            // Any successful response counts as a finished cancellation, whatever its type key or
            // data.
            showToast("取消成功!");
            finish();
    }

    @Override
    public void onRequestFinished() {

    }

    //提交退款取消
    private void submitCancel() {
        // The presenter is cast to PaymentPresenter and given the request name "refundCancel" with
        // this map. AccID and PrjID are turned into text by concatenation, and loginCode joins
        // phone and login code with a comma, so phone P and code C give "P,C".
        Map<String, String> pathParams = new HashMap<String, String>();
        pathParams.put("AccID", "" + userInfo2.AccID);
        pathParams.put("PrjID", "" + userInfo2.PrjID);
        pathParams.put("Reason", reasonEdit.getText().toString());
        pathParams.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
        ((PaymentPresenter) presenter).load("refundCancel",pathParams);
    }

    @Override
    public void onClick(View v) {
        // The click is checked by view id, and this activity is the listener only for the cancel
        // button.
        if (v.getId() == R.id.refund_cancel_btn) {//取消申请
            submitCancel();
        }
    }
}
