/*
 * Lets the user change the bath usage code. Input is checked locally first, then a modifiUseCode
 * request is sent. When that succeeds, findIsBathUseCode fetches the current bath code record and
 * saves it locally. The screen closes only if that follow-up reports status "1". Both replies come
 * back through onDataSuccess, keyed by the same strings passed to the presenter.
 */
package com.sollator.xkpsdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RsBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.BathCodeInfo;
import com.sollator.xkpsdk.payment.presenter.PaymentPresenter;
import com.sollator.xkpsdk.response.FindBathCodeResponse;
import com.sollator.xkpsdk.response.ModifiUseCodeResponse;
import com.sollator.xkpsdk.utils.SequenceChecker;

import java.util.HashMap;
import java.util.Map;

import unnamed.JsonUtils;

/**
 * 浴室 > 修改使用码页
 */
public class CodeModifyActivity extends RsBaseNetActivity implements View.OnClickListener {

    /**
     * These are looked up in initViews and read only when the submit button is clicked.
     */
    EditText oldCodeEdit;
    EditText newCodeEdit;
    EditText newCodeAgainEdit;

    private Button submitButton;            // 提交修改按钮


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_modify);
        ButterKnife.bind(this);
        loadUserInfo();
        initViews();
    }

    //region ---初始化---
    private void loadUserInfo() {
        preferences = getSharedPreferences("adminInfo", MODE_PRIVATE);
        userInfo = Common.getUserInfo(preferences);
    }

    private void initViews() {
        initTitleBar(getString(R.string.modify_usage_code));

        oldCodeEdit = findViewById(R.id.code_modify_old_et);
        newCodeEdit = findViewById(R.id.code_modify_new_et);
        newCodeAgainEdit = findViewById(R.id.code_modify_new_again_et);
        submitButton = findViewById(R.id.code_modify_submit_btn);

        submitButton.setOnClickListener(this);
    }
    //endregion

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.code_modify_submit_btn) {
            String oldCode = oldCodeEdit.getText().toString().trim();         // 旧使用码
            String newCode = newCodeEdit.getText().toString().trim();         // 新使用码
            String newCodeAgain = newCodeAgainEdit.getText().toString().trim();
            // Checks run in order and stop at the first failure, each showing the field's own hint
            // as the toast. Input is trimmed first, so "  12345 " passes as "12345" while "1234"
            // fails the five-character minimum.
            if (TextUtils.isEmpty(oldCode) || oldCode.length() < 5) {
                showToast(oldCodeEdit.getHint().toString());
                return;
            }
            if (TextUtils.isEmpty(newCode) || newCode.length() < 5) {
                showToast(newCodeEdit.getHint().toString());
                return;
            }
            // Only the new code goes through SequenceChecker. The old code is checked for length
            // alone.
            if(SequenceChecker.isSequential(newCode)){
                showToast("使用码设置过于简单，请按规则设置");
                return ;
            }
            if (TextUtils.isEmpty(newCodeAgain)) {
                showToast(newCodeAgainEdit.getHint().toString());
                return;
            }
            // Both values are compared after trimming, so differences only in outer spaces still
            // count as a match.
            if (!newCode.equals(newCodeAgain)) {
                showToast("输入的使用码不一致");
                return;
            }
            requestModifyCode(oldCode, newCode);
        }
    }

    private void requestModifyCode(String oldCode, String newCode) {
        Map<String, String> map = new HashMap<>();
        map.put("accId", String.valueOf(userInfo.AccID));
        map.put("prjId", String.valueOf(userInfo.PrjID));
        map.put("oldSecurityCode", oldCode);
        map.put("securityCode", newCode);
        // The login value joins phone and login code with a comma, the same format the other bath
        // screens send.
        map.put("loginCode", userInfo.TelPhone + "," + userInfo.loginCode);
        ((PaymentPresenter) presenter).load("modifiUseCode", map);
    }

    /**
     * Sent only after a successful modification, to refresh the stored bath code. Its reply is
     * handled under "findIsBathUseCode".
     */
    private void requestBathCodeStatus() {
        Map<String, String> map = new HashMap<>();
        map.put("accId", String.valueOf(userInfo.AccID));
        map.put("prjId", String.valueOf(userInfo.PrjID));
        map.put("loginCode", userInfo.TelPhone + "," + userInfo.loginCode);
        ((PaymentPresenter) presenter).load("findIsBathUseCode", map);
    }


    @Override
    public void onRequestFinished() {

    }

    @Override
    public void onDataSuccess(String data, String requestId) {
        if (requestId.equals("modifiUseCode")) {
            ModifiUseCodeResponse usecodeResponse = JsonUtils.fromJson(data, ModifiUseCodeResponse.class);
            if (usecodeResponse != null) {
                // A non-zero error code shows the server message and keeps the screen open so the
                // user can retry.
                if (usecodeResponse.getError_code().equals("0")) {      // 修改成功刷新信息
                    requestBathCodeStatus();
                } else showToast(usecodeResponse.getMessage());
            }
        } else if (requestId.equals("findIsBathUseCode")) {     // 查询当前用户浴室码信息
            FindBathCodeResponse response = JsonUtils.fromJson(data, FindBathCodeResponse.class);
            if (response != null && response.getData() != null) {
                // 本地保存浴室码和状态信息
                BathCodeInfo bathCodeInfo = new BathCodeInfo(response.getData().getBathCode(),
                        response.getData().getIsbathpasswd(), response.getData().getStatus());
                // The record is saved before its status is checked, so it is stored even when the
                // status is not "1".
                Common.saveBathCode(context, bathCodeInfo);
                // Status "1" shows the success toast and closes the screen. Any other status shows
                // a query-failed toast and stays open, even though the modification reply itself
                // had succeeded.
                if (response.getData().getStatus().equals("1")) {       // 查询成功
                    showToast("修改成功");
                    finish();
                } else showToast("查询失败");
            }
        }
    }


}
