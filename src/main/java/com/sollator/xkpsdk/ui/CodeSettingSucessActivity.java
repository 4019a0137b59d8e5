/*
 * Shows the cached usage code and whether it is required, and lets the user switch that
 * requirement or open the modify or reset screens. On each resume it rereads the cached
 * BathCodeInfo, repaints, and sends a "findBathStatus" query. The upStatusId from that query gates
 * every click. A toggle sends "openOrCloseBath" with the opposite of the current passwordEnabled
 * value. On success it sends "queryIsBathUse", whose reply alone sets passwordEnabled, repaints
 * the views and updates the cache. All replies arrive in onDataSuccess keyed by request type.
 */
package com.sollator.xkpsdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RxBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.payment.presenter.PaymentPresenter;
import com.sollator.xkpsdk.databean.BathCodeInfo;
import com.sollator.xkpsdk.response.FindBathCodeStatusResponse;
import com.sollator.xkpsdk.response.OpenOrCloseCodeResponse;
import com.sollator.xkpsdk.response.QueryIsBathUseResponse;
import com.sollator.xkpsdk.widget.DialogAnimation;

import java.util.HashMap;
import java.util.Map;

import unnamed.JsonUtils;

/**
 * @详解 使用码设置成功界面
 */
public class CodeSettingSucessActivity extends RxBaseNetActivity implements View.OnClickListener {
    View split1View;
    View split2View;
    TextView add1Tv;
    TextView add2Tv;
    TextView usageTv;
    TextView safetyTv;
    TextView asteriskTv;
    TextView code1Tv;
    TextView code2Tv;
    TextView code3Tv;
    TextView modifyTv;
    TextView forgetTv;
    TextView noticeTv;
    TextView contentTv;
    Button switchBtn;

    /**
     * Cached copy reloaded in every onResume from Common.getBathCode.
     */
    private BathCodeInfo bathCodeInfo;
    /**
     * Starts true, so with no cached info the screen is drawn in the enabled style.
     */
    private boolean passwordEnabled = true;
    private String bathCode;
    /**
     * Device status from the "findBathStatus" reply ("0" in use, "1" booked). It stays null until
     * that reply arrives, so clicks made before then are not blocked.
     */
    private String upStatusId;
    private String bookId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_setting_sucess);
        loadUserInfo();
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reread on every resume, so a code cached by CodeSettingActivity's reset flow is shown on
        // return.
        bathCodeInfo = Common.getBathCode(context);
        if (bathCodeInfo!=null) {
            // Only "1" counts as enabled; any other value turns the views grey.
            passwordEnabled = bathCodeInfo.getIsbathpasswd().equals("1");
            bathCode = bathCodeInfo.getBathCode();
        }
        updateViewsForState(passwordEnabled);
        // The code fills the three digit boxes only when it is exactly 3 characters, e.g. "482"
        // gives 4, 8 and 2; any other length leaves the boxes as they were.
        if (bathCode != null && bathCode.length() == 3) {
            code1Tv.setText(String.valueOf(bathCode.charAt(0)));
            code2Tv.setText(String.valueOf(bathCode.charAt(1)));
            code3Tv.setText(String.valueOf(bathCode.charAt(2)));
        }
        // Re-queried on each resume so the click guard uses a fresh status.
        queryBathStatus();
    }

    private void loadUserInfo() {
        preferences = getSharedPreferences("adminInfo", Context.MODE_PRIVATE);
        userInfo2 = Common.getUserInfo(preferences);
    }

    private void initViews() {
        initTitleBar(getString(R.string.set_usage_code));
        split1View = findViewById(R.id.code_settting_sucess_split1_v);
        split2View = findViewById(R.id.code_settting_sucess_split2_v);
        add1Tv = findViewById(R.id.code_settting_sucess_add1_tv);
        add2Tv = findViewById(R.id.code_settting_sucess_add2_tv);
        usageTv = findViewById(R.id.code_settting_sucess_usage_tv);
        safetyTv = findViewById(R.id.code_settting_sucess_safety_tv);
        asteriskTv = findViewById(R.id.code_settting_sucess_asterisk_tv);
        code1Tv = findViewById(R.id.code_settting_sucess_code1_tv);
        code2Tv = findViewById(R.id.code_settting_sucess_code2_tv);
        code3Tv = findViewById(R.id.code_settting_sucess_code3_tv);
        modifyTv = findViewById(R.id.code_setting_sucess_modify_tv);
        forgetTv = findViewById(R.id.code_setting_sucess_forget_tv);
        noticeTv = findViewById(R.id.code_settting_sucess_notice_tv);
        contentTv = findViewById(R.id.code_settting_sucess_content_v);
        switchBtn = findViewById(R.id.code_setting_sucess_tg_btn);
        switchBtn.setOnClickListener(this);
        modifyTv.setOnClickListener(this);
        forgetTv.setOnClickListener(this);
    }

    @Override
    public void onErrorCode(int code) {

    }

    @Override
    public void onClick(View view) {
        // This guard runs before the view id is checked, so an in-use or booked status blocks
        // toggle, modify and reset alike; any other status value lets the click through.
        if (null!=upStatusId) {//设备使用中或已预约的状况
            if (upStatusId.equals("0")) {
                // The empty confirm text means the dialog gets no button leading to the booking
                // screen here.
                showTipDialog("设备使用中，该功能不能启用", "", "取消");
                return;
            }
            else if (upStatusId.equals("1")) {
                showTipDialog("已预约设备，该功能不能启用", "取消预约", "取消");
                return;
            }
        }
        if (view.getId() == R.id.code_setting_sucess_tg_btn) {
            toggleBath();
        } else if (view.getId() == R.id.code_setting_sucess_modify_tv) {
            Intent intent = new Intent(this, CodeModifyActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.code_setting_sucess_forget_tv) {
            Intent intent = new Intent(this, CodeSettingActivity.class);
            intent.putExtra("TURN_FROM", 200);
            startActivity(intent);
        }
    }

    /**
     * Enabled uses blue, dark and yellow colours, disabled uses grey throughout. Only modify and
     * reset are also made unclickable; the switch stays clickable so it can be turned back on.
     */
    private void updateViewsForState(boolean enabled) {
        switchBtn.setBackground(getResources().getDrawable(enabled ? R.mipmap.code_setting_tg_on : R.mipmap.code_setting_tg_off));
        split1View.setBackgroundColor(getResources().getColor(enabled ? R.color.color_11a9f5 : R.color.color_cccccc));
        split2View.setBackgroundColor(getResources().getColor(enabled ? R.color.color_11a9f5 : R.color.color_cccccc));
        add1Tv.setTextColor(getResources().getColor(enabled ? R.color.color_333333 : R.color.color_cccccc));
        add2Tv.setTextColor(getResources().getColor(enabled ? R.color.color_333333 : R.color.color_cccccc));
        usageTv.setTextColor(getResources().getColor(enabled ? R.color.color_333333 : R.color.color_cccccc));
        safetyTv.setTextColor(getResources().getColor(enabled ? R.color.color_fcdc38 : R.color.color_cccccc));
        asteriskTv.setTextColor(getResources().getColor(enabled ? R.color.color_333333 : R.color.color_cccccc));
        code1Tv.setTextColor(getResources().getColor(enabled ? R.color.color_fcdc38 : R.color.color_cccccc));
        code2Tv.setTextColor(getResources().getColor(enabled ? R.color.color_fcdc38 : R.color.color_cccccc));
        code3Tv.setTextColor(getResources().getColor(enabled ? R.color.color_fcdc38 : R.color.color_cccccc));
        modifyTv.setTextColor(getResources().getColor(enabled ? R.color.color_11a9f5 : R.color.color_cccccc));
        modifyTv.setCompoundDrawablesWithIntrinsicBounds(enabled ? R.mipmap.modify_code_on : R.mipmap.modify_code_off,
                0, 0, 0);
        forgetTv.setTextColor(getResources().getColor(enabled ? R.color.color_11a9f5 : R.color.color_cccccc));
        forgetTv.setCompoundDrawablesWithIntrinsicBounds(enabled ? R.mipmap.forget_code_on : R.mipmap.forget_code_off,
                0, 0, 0);
        noticeTv.setTextColor(getResources().getColor(enabled ? R.color.color_11a9f5 : R.color.color_cccccc));
        contentTv.setTextColor(getResources().getColor(enabled ? R.color.color_999999 : R.color.color_cccccc));
        modifyTv.setEnabled(enabled);
        forgetTv.setEnabled(enabled);
    }

    //查询设备使用状态
    private void queryBathStatus() {
        Map<String, String> params = new HashMap<>();
        params.put("accId", String.valueOf(userInfo2.AccID));
        params.put("prjId", String.valueOf(userInfo2.PrjID));
        params.put("loginCode", String.format("%s,%s", userInfo2.TelPhone, userInfo2.loginCode));
        ((PaymentPresenter) presenter).load("findBathStatus", params);
    }

    //切换使用码
    private void toggleBath() {
        Map<String, String> params = new HashMap<String, String>();
        // Requests the opposite of the current state: enabled sends "0" to close, disabled sends
        // "1" to open. passwordEnabled itself changes only in the "queryIsBathUse" reply.
        params.put("status", String.valueOf(passwordEnabled ? 0 : 1));
        params.put("accId", String.valueOf(userInfo2.AccID));
        params.put("prjId", String.valueOf(userInfo2.PrjID));
        params.put("telphone", userInfo2.TelPhone);
        params.put("loginCode", String.format("%s,%s", userInfo2.TelPhone, userInfo2.loginCode));
        ((PaymentPresenter) presenter).load("openOrCloseBath", params);
    }

    //查询使用码接口
    private void queryBathUseStatus() {
        Map<String, String> params = new HashMap<>();
        params.put("accId", String.valueOf(userInfo2.AccID));
        params.put("prjId", String.valueOf(userInfo2.PrjID));
        params.put("loginCode", String.format("%s,%s", userInfo2.TelPhone, userInfo2.loginCode));
        ((PaymentPresenter) presenter).load("queryIsBathUse", params);
    }

    @Override
    public void onDataSuccess(String result, String type) {
        if (type.equals("findBathStatus")) {
            FindBathCodeStatusResponse response = JsonUtils.fromJson(result, FindBathCodeStatusResponse.class);
            if (null != response) {
                // Missing data returns before error_code is read, so no message is shown in that
                // case.
                if (response.getData()==null) return;
                if (response.getError_code().equals("0")) {
                    upStatusId = response.getData().getUpStatusID(); //状态 0:使用中 1:预约
                    bookId = response.getData().getBookId();
                } else {
                    showMessage(response.getMessage());
                }
            }
        } else if (type.equals("openOrCloseBath")) {
            OpenOrCloseCodeResponse response = JsonUtils.fromJson(result, OpenOrCloseCodeResponse.class);
            if (null != response) {
                if (response.getError_code().equals("0")) {
                    // Success does not flip local state; the real state is read back first.
                    queryBathUseStatus();
                } else {
                    showMessage(response.getMessage());
                }
            }
        } else if (type.equals("queryIsBathUse")) {
            QueryIsBathUseResponse response = JsonUtils.fromJson(result, QueryIsBathUseResponse.class);
            if (null != response && response.getError_code().equals("0")) {
                if(response.getData()!=null) {
                    // Values other than "0" or "1" keep the previous passwordEnabled, yet the
                    // views are still repainted and a message is still shown.
                    if (response.getData().getIsbathpasswd().equals("0")) {//关闭成功
                        passwordEnabled = false;
                    } else if (response.getData().getIsbathpasswd().equals("1")) {//开启成功
                        passwordEnabled = true;
                    }
                    updateViewsForState(passwordEnabled);
                    // Updates the cached entry only if one exists; no new cache entry is created
                    // here.
                    BathCodeInfo savedCodeInfo = Common.getBathCode(context);
                    if(savedCodeInfo!=null){
                        savedCodeInfo.setIsbathpasswd(passwordEnabled?"1":"0");
                        Common.saveBathCode(context, savedCodeInfo);
                    }
                    // The message reports the resulting state, e.g. "0" from the server gives the
                    // "closed" text.
                    showMessage(passwordEnabled ? "开启成功" : "关闭成功");
                }
            } else if (null != response) {
                showMessage(response.getMessage());
            }
        }
    }

    private void showTipDialog(String title, String sure, String cancel) {
        // messageDialog is inherited; when it is null no dialog appears, and the click has still
        // already been stopped by onClick's early return.
        if (messageDialog == null)
            return;
        // The title stays empty and the message carries the text; it is shown with a fade-in and
        // cannot be dismissed by touching outside.
        messageDialog.withTitle("").withDuration(6).withMessage(title).withEffect(DialogAnimation.Fadein).withCancelableOnTouchOutside(false);
        // The second button is added only for a non-empty label; it closes the dialog and opens
        // BathOrderInfoActivity.
        if (sure != null && sure.equals("") == false) {
            messageDialog.withButton2Text(sure).setButton2Click(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    messageDialog.dismiss();
                    startActivity(new Intent(CodeSettingSucessActivity.this,BathOrderInfoActivity.class));
                }

            });
        }
        // The first button is added only for a non-empty label and just closes the dialog.
        if (cancel != null && cancel.equals("") == false) {
            messageDialog.withButton1Text(cancel).setButton1Click(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    messageDialog.dismiss();
                }

            });
        }
        messageDialog.show();
    }
}
