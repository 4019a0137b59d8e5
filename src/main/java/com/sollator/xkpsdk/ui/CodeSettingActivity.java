/*
 * Lets the user enter a new usage code twice and submit it, either as a first-time set or as a
 * reset, depending on the "TURN_FROM" intent extra. The submit click validates the input, then
 * sends a "setBathUseCodeDuiJie" or "forgetUseCodeDuiJie" request through the presenter. Replies
 * come back to onDataSuccess, matched by that request type string. A successful reply triggers a
 * "findIsBathUseCode" query, and its reply is cached with Common.saveBathCode. That reply then
 * decides whether to open CodeSettingSucessActivity or just finish.
 */
package com.sollator.xkpsdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RxBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.payment.presenter.PaymentPresenter;
import com.sollator.xkpsdk.databean.BathCodeInfo;
import com.sollator.xkpsdk.response.FindBathCodeResponse;
import com.sollator.xkpsdk.response.ForgetCodeResponse;
import com.sollator.xkpsdk.response.SetBathUseCodeResponse;
import com.sollator.xkpsdk.utils.SequenceChecker;

import java.util.HashMap;
import java.util.Map;

import unnamed.JsonUtils;

/**
 * @详解 使用码设置
 */
public class CodeSettingActivity extends RxBaseNetActivity implements View.OnClickListener {

    EditText codeEt;
    EditText codeAgainEt;
    TextView contentTv;
    Button submitBtn;

    /**
     * Mode read from the "TURN_FROM" extra, default 100: 100 runs the set flow and 200 runs the
     * reset flow that CodeSettingSucessActivity starts; any other value sets no title and makes
     * submit send nothing.
     */
    private int turnFrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_setting);
        ButterKnife.bind(this);
        // Must run before initViews, because initViews switches on turnFrom.
        loadUserInfo();
        initViews();
    }

    private void loadUserInfo() {
        // preferences and userInfo2 are inherited fields; userInfo2 supplies the account, project,
        // phone and login values for every request built below.
        preferences = getSharedPreferences("adminInfo", Context.MODE_PRIVATE);
        userInfo2 = Common.getUserInfo(preferences);
        turnFrom = getIntent().getIntExtra("TURN_FROM", 100);
    }

    private void initViews() {
        codeEt = findViewById(R.id.code_setting_code_et);
        codeAgainEt = findViewById(R.id.code_setting_code_again_et);
        contentTv = findViewById(R.id.code_setting_content_tv);
        submitBtn = findViewById(R.id.code_setting_submit_btn);

        switch (turnFrom) {
            case 100:
                initTitleBar(getString(R.string.set_usage_code));
                break;
            case 200:
                initTitleBar(getString(R.string.forget_usage_code));
                submitBtn.setText(getString(R.string.modify_and_save));
                contentTv.setText(getString(R.string.modify_usage_code_tips2));
                break;
        }
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onDataSuccess(String result, String type) {
        // Each branch matches the type string that was passed to presenter.load, so a renamed
        // request must be renamed here too.
        if (type.equals("setBathUseCodeDuiJie")) {
            SetBathUseCodeResponse response = JsonUtils.fromJson(result, SetBathUseCodeResponse.class);
            if (response != null) {
                // Error code "0" is success; instead of showing success now, the stored state is
                // read back and the follow-up reply drives the next step.
                if (response.getError_code().equals("0")) {
                    queryBathUseCode();
                } else {
                    showMessage(response.getMessage());
                }
            }
        } else if (type.equals("forgetUseCodeDuiJie")) {
            ForgetCodeResponse response = JsonUtils.fromJson(result, ForgetCodeResponse.class);
            if (response != null) {
                if (response.getError_code().equals("0")) {
                    queryBathUseCode();
                } else {
                    showMessage(response.getMessage());
                }
            }
        } else if (type.equals("findIsBathUseCode")) {
            FindBathCodeResponse response = JsonUtils.fromJson(result, FindBathCodeResponse.class);
            if (null != response) {
                // A reply without data ends silently: nothing is cached and the screen stays open.
                if (response.getData() == null) return;
                BathCodeInfo bathCodeInfo;
                bathCodeInfo = new BathCodeInfo(response.getData().getBathCode(), response.getData().getIsbathpasswd(), response.getData().getStatus());
                // The cache is written before the status check, so a reply with a status other
                // than "1" is still saved.
                Common.saveBathCode(context, bathCodeInfo);
                if (response.getData().getStatus().equals("1")) { //成功：1
                    // Mode 100 moves on to the success screen and closes this one; mode 200 only
                    // closes this screen.
                    switch (turnFrom){
                        case 100:
                            showMessage("设置成功");
                            startActivity(new Intent(this,CodeSettingSucessActivity.class));
                            finish();
                            break;
                        case 200:
                            showMessage("修改成功");
                            finish();
                    }

                } else {
                    showMessage("查询失败");
                }
            }
        }
    }

    /**
     * Error codes get no handling here.
     */
    @Override
    public void onErrorCode(int code) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.code_setting_submit_btn) {
            String code = codeEt.getText().toString().trim();
            String codeAgain = codeAgainEt.getText().toString().trim();
            // Blank input or fewer than 5 characters after trimming is rejected, using the field's
            // hint as the message; for example "1234" shows the hint and sends nothing.
            if (TextUtils.isEmpty(code) || code.length() < 5) {
                showMessage(codeEt.getHint().toString());
                return;
            }
            // Codes that SequenceChecker.isSequential flags are rejected before the confirmation
            // field is checked.
            if (SequenceChecker.isSequential(code)) {
                showMessage("使用码设置过于简单，请按规则设置");
                return;
            }
            if (TextUtils.isEmpty(codeAgain)) {
                showMessage(codeAgainEt.getHint().toString());
                return;
            }
            // Both values are trimmed before comparing, so trailing spaces in either field do not
            // cause a mismatch.
            if (!code.equals(codeAgain)) {
                showMessage("输入的使用码不一致");
                return;
            }
            switch (turnFrom) {
                case 100:
                    sendSetBathUseCode(code);
                    break;
                case 200:
                    sendForgetUseCode(code);
                    break;
            }
        }
    }

    //设置使用码接口
    private void sendSetBathUseCode(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("accId", String.valueOf(userInfo2.AccID));
        params.put("prjId", String.valueOf(userInfo2.PrjID));
        params.put("securityCode", code);
        params.put("telPhone", userInfo2.TelPhone);
        // loginCode joins phone and login code with a comma, e.g. phone "p" and login code "c"
        // give "p,c"; the other requests here use the same form.
        params.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
        ((PaymentPresenter) presenter).load("setBathUseCodeDuiJie", params);
    }

    //修改使用码接口
    private void sendForgetUseCode(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("accId", String.valueOf(userInfo2.AccID));
        params.put("prjId", String.valueOf(userInfo2.PrjID));
        params.put("securityCode", code);
        // This request carries the phone under the key "telphone", while the set request uses
        // "telPhone"; each is sent exactly as written.
        params.put("telphone", userInfo2.TelPhone);
        params.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
        ((PaymentPresenter) presenter).load("forgetUseCodeDuiJie", params);
    }

    /**
     * Sends no code, only account identity; the reply is handled in the "findIsBathUseCode"
     * branch.
     */
    private void queryBathUseCode() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("accId", String.valueOf(userInfo2.AccID));
        params.put("prjId", String.valueOf(userInfo2.PrjID));
        params.put("loginCode", userInfo2.TelPhone + "," + userInfo2.loginCode);
        ((PaymentPresenter) presenter).load("findIsBathUseCode", params);
    }

}
