/*
 * Loads and displays the details of one refund application and lets the user cancel it while it is
 * still under review. The application arrives as a serialized ApplyRecordingBean extra. Its id and
 * type, together with the stored account and login fields, key both the "refundDetailNew" request
 * issued on start and the "refundCancel" request sent from the cancel button. onDataSuccess tells
 * the two replies apart by tag. The detail reply fills the text views and picks the status text,
 * hint and button visibility; any other reply is taken as a finished cancel and closes the screen.
 */
package com.sollator.xkpsdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.payment.presenter.PaymentPresenter;
import com.sollator.xkpsdk.databean.ApplyRecordingBean;
import com.sollator.xkpsdk.response.RefundMoneyDetailEntity;
import com.sollator.xkpsdk.utils.StatusBarUtils;

import java.util.HashMap;
import java.util.Map;

public class RefundMoneyStatusActivity extends RsBaseNetActivity implements View.OnClickListener {

    TextView amountText;

    TextView statusText;

    TextView accountText;

    TextView nameText;

    TextView phoneText;

    TextView dateText;

    Button cancelButton;

    RelativeLayout devLayout;

    TextView devNameText;

    TextView bankText;

    TextView hintText;

    /**
     * Set from the launching Intent. Both requests read its applicateID and applicateType.
     */
    private ApplyRecordingBean applyRecord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_money_status);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.base_color), 0);
        ButterKnife.bind(this);
        // initView assigns every view field by findViewById, so it must run before loadIntentData
        // starts the request whose reply fills them.
        initView();
        loadIntentData();
    }

    private void loadIntentData() {
        // Without extras applyRecord stays null, and requestDetail dereferences it, so the caller
        // must supply the ApplyRecordingBean extra.
        if (getIntent().getExtras() != null) {
            applyRecord = (ApplyRecordingBean) getIntent().getExtras().getSerializable("ApplyRecordingBean");
        }
        preferences = getSharedPreferences("adminInfo", MODE_PRIVATE);
        userInfo2 = Common.getUserInfo(preferences);
        requestDetail();
    }

    private void requestDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("AccID", "" + userInfo2.AccID);
        map.put("PrjID", "" + userInfo2.PrjID);
        // applicateID and applicateType identify the application; requestCancel sends the same
        // pair again.
        map.put("applicateID", "" + applyRecord.getApplicateID());
        map.put("applicateType", "" + applyRecord.getApplicateType());
        map.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
        ((PaymentPresenter) presenter).load("refundDetailNew", map);
    }

    private void initView() {
        initTitleBar("退款详情");
        amountText = (TextView) findViewById(R.id.refund_status_1);
        statusText = (TextView) findViewById(R.id.refund_status_2);
        accountText = (TextView) findViewById(R.id.refund_status_3);
        nameText = (TextView) findViewById(R.id.refund_status_4);
        phoneText = (TextView) findViewById(R.id.refund_status_5);
        dateText = (TextView) findViewById(R.id.refund_status_6);
        cancelButton = (Button) findViewById(R.id.refund_cancel_btn);
        devLayout = (RelativeLayout) findViewById(R.id.refund_status_dev_layout);
        devNameText = (TextView) findViewById(R.id.refund_status_dev);
        bankText = (TextView) findViewById(R.id.refund_status_7);
        hintText = (TextView) findViewById(R.id.refund_money_hint);

        // The activity itself is the listener, and onClick checks the id, so only this button
        // triggers a cancel.
        cancelButton.setOnClickListener(this);

    }

    @Override
    public void onDataSuccess(String response, String tag) {
        // This screen issues only two requests, "refundDetailNew" from requestDetail and
        // "refundCancel" from requestCancel. The else branch therefore treats every reply that is
        // not the detail as a successful cancel.
        if (tag.equals("refundDetailNew")) {
            RefundMoneyDetailEntity entity = new Gson().fromJson(response, RefundMoneyDetailEntity.class);
            if (entity.getData() != null) {
                // Concatenating onto an empty prefix turns each value into text, so a null field
                // is shown as the word "null".
                amountText.setText("" + entity.getData().getDivmoney());
                int status = entity.getData().getStatus();
                // Statuses 1 and 2 both read as under review and keep the cancel button visible.
                // Statuses 3 (succeeded), 4 (cancelled) and 5 (rejected) hide the button, and 4
                // and 5 also recolor the status text. Any other value leaves the status text, hint
                // and button as the layout defines them.
                switch (status) {
                    case 1:
                        statusText.setText("申请审核中");
                        cancelButton.setVisibility(View.VISIBLE);
                        hintText.setText(getResources().getString(R.string.money_refund_3));
                        break;
                    case 2:
                        statusText.setText("申请审核中");
                        hintText.setText(getResources().getString(R.string.money_refund_3));
                        cancelButton.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        statusText.setText("申请成功");
                        hintText.setText(getResources().getString(R.string.money_refund_4));
                        cancelButton.setVisibility(View.GONE);
                        break;
                    case 4:
                        statusText.setText("申请已取消");
                        statusText.setTextColor(getResources().getColor(R.color.shuangse));
                        cancelButton.setVisibility(View.GONE);
                        hintText.setText(getResources().getString(R.string.money_refund_6));
                        break;
                    case 5:
                        statusText.setText("申请拒绝");
                        statusText.setTextColor(getResources().getColor(R.color.shuangse));
                        cancelButton.setVisibility(View.GONE);
                        hintText.setText(getResources().getString(R.string.rent_recording_3));
                        break;
                }
                String devname = entity.getData().getDevname();
                // The device row appears only for a non-null name of at least one character;
                // otherwise the whole layout is hidden.
                if (devname != null && devname.length() > 0) {
                    devLayout.setVisibility(View.VISIBLE);
                    devNameText.setText(devname);
                } else {
                    devLayout.setVisibility(View.GONE);
                }
                accountText.setText("" + entity.getData().getDivaccount());
                nameText.setText("" + entity.getData().getName());
                phoneText.setText("" + entity.getData().getPhone());
                dateText.setText("" + entity.getData().getApplicateDT());
                // Unlike the fields above, the bank value is passed straight through without the
                // string prefix.
                bankText.setText(entity.getData().getDivbank());
            }
        } else {
            showToast("取消成功!");
            // The screen closes right after the toast, and no fresh detail is requested.
            finish();
        }
    }

    /**
     * Sends the same account, application and login fields as requestDetail, plus a Reason entry.
     * The reply returns through onDataSuccess under the "refundCancel" tag, which shows a toast
     * and closes the screen.
     */
    private void requestCancel() {
        Map<String, String> map = new HashMap<>();
        map.put("AccID", "" + userInfo2.AccID);
        map.put("PrjID", "" + userInfo2.PrjID);
        map.put("applicateID", "" + applyRecord.getApplicateID());
        map.put("applicateType", "" + applyRecord.getApplicateType());
        map.put("Reason", "");
        map.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
        ((PaymentPresenter) presenter).load("refundCancel", map);
    }

    /**
     * No work is needed when a request ends; all view updates happen in onDataSuccess.
     */
    @Override
    public void onRequestFinished() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.refund_cancel_btn) {
            requestCancel();
        }
    }
}
