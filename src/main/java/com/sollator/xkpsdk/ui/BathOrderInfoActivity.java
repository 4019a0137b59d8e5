/*
 * Shows the user's current bath reservation and lets them cancel it or force-end it. The data
 * comes either from a status reply passed in through the intent or from a fresh findBathStatus
 * request. showStatus fills the code digits and start time, then sets actionState from the reply's
 * status. actionState decides what the bottom button does. Reply strings come back through
 * onDataSuccess, which tells them apart by the same request keys passed to the presenter.
 * statusResponse is shared by display, cancel and issue, and the cancel and issue requests take
 * their bookId or consumeDT from it.
 */
package com.sollator.xkpsdk.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.base.RxBaseNetActivity;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.payment.presenter.PaymentPresenter;
import com.sollator.xkpsdk.response.CanCelBathCodeResponse;
import com.sollator.xkpsdk.response.FindBathCodeStatusResponse;
import com.sollator.xkpsdk.response.IssueBookingCodeResponse;
import com.sollator.xkpsdk.utils.StatusBarUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.JsonUtils;

/**
 * 浴室 > 订单确认页
 */
public class BathOrderInfoActivity extends RxBaseNetActivity implements View.OnClickListener {

    private TextView codeText1;         // 验证码1
    private TextView codeText2;         // 验证码2
    private TextView codeText3;         // 验证码3
    private TextView codeText4;         // 验证码4
    private TextView codeText5;         // 验证码5
    private TextView codeText6;         // 验证码6
    private TextView codeText7;         // 验证码7
    private TextView codeText8;         // 验证码8
    private View codeLine1;             // 底部横线1
    private View codeLine2;             // 底部横线2
    private View codeLine3;             // 底部横线3
    private View codeLine4;             // 底部横线4
    private View codeLine5;             // 底部横线5
    private View codeLine6;             // 底部横线6
    private View codeLine7;             // 底部横线7
    private View codeLine8;             // 底部横线8
    private TextView orderTimeText;     // 开始时间
    private TextView hintText;          // 提示内容
    private LinearLayout devInfoLayout; // 使用详情
    private Button closeButton;         // 结束（取消）按钮
    private TextView devNumberText;     // 使用详情 > 订单号
    private TextView devStatusText;     // 使用详情 > 状态
    private TextView devAddressText;    // 使用详情 > 浴室地点
    private TextView noticeText;        // 验证码提示

    /**
     * Stays -1 until showStatus sees status "0" or "1". While it is -1 the bottom button's click
     * falls to the default case and does nothing.
     */
    private int actionState = -1;       // 按钮状态：0- 手动结束 1- 取消预约
    /**
     * Holds either the intent extra or the latest parsed findBathStatus reply. cancelBathCode and
     * issueBookingCode read their ids from its data.
     */
    private FindBathCodeStatusResponse statusResponse;  // 新浴码管理预约返回参数
    /**
     * Read from the "TURN_FROM" extra, which defaults to 100 when the extra is absent.
     */
    private int turnFrom = 100;         // 100 时重新查询预约状态，否则显示传入的结果


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bath_order_info);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.base_color),0);
        ButterKnife.bind(this);
        // Must run before initViews, because initViews may send a query at once that reads
        // userInfo, or render the statusResponse loaded here.
        loadUserInfo();
        initViews();
    }

    //region ---初始化---
    private void loadUserInfo() {
        // userInfo supplies AccID, PrjID, GroupID, TelPhone and loginCode, which every request map
        // in this class uses.
        preferences = getSharedPreferences("adminInfo", MODE_PRIVATE);
        userInfo = Common.getUserInfo(preferences);

        // Can be null when the caller passes no status. showStatus then returns without changing
        // the page.
        statusResponse = (FindBathCodeStatusResponse) getIntent().getSerializableExtra("BATH_CODE_STATUS");
        turnFrom = getIntent().getIntExtra("TURN_FROM", 100);
    }

    private void initViews() {
        initTitleBar("预约成功");

        codeText1 = findViewById(R.id.order_code_1);
        codeText2 = findViewById(R.id.order_code_2);
        codeText3 = findViewById(R.id.order_code_3);
        codeText4 = findViewById(R.id.order_code_4);
        codeText5 = findViewById(R.id.order_code_5);
        codeText6 = findViewById(R.id.order_code_6);
        codeText7 = findViewById(R.id.order_code_7);
        codeText8 = findViewById(R.id.order_code_8);
        codeLine1 = findViewById(R.id.order_code_1_line);
        codeLine2 = findViewById(R.id.order_code_2_line);
        codeLine3 = findViewById(R.id.order_code_3_line);
        codeLine4 = findViewById(R.id.order_code_4_line);
        codeLine5 = findViewById(R.id.order_code_5_line);
        codeLine6 = findViewById(R.id.order_code_6_line);
        codeLine7 = findViewById(R.id.order_code_7_line);
        codeLine8 = findViewById(R.id.order_code_8_line);
        noticeText = findViewById(R.id.bath_order_info_code_notice_tv);
        orderTimeText = findViewById(R.id.order_time);
        hintText = findViewById(R.id.order_hint);
        devInfoLayout = findViewById(R.id.order_dev_info);
        closeButton = findViewById(R.id.bath_order_close_btn);
        devNumberText = findViewById(R.id.order_dev_info_number);
        devStatusText = findViewById(R.id.order_dev_info_status);
        devAddressText = findViewById(R.id.order_dev_info_address);

        closeButton.setOnClickListener(this);
        // A single typeface loaded from the app assets is applied to all eight code digit views.
        Typeface hollowFaceType = Typeface.createFromAsset(getAssets(), "fonnts/" + "quzhixiaoyuan.ttf");
        codeText1.setTypeface(hollowFaceType);
        codeText2.setTypeface(hollowFaceType);
        codeText3.setTypeface(hollowFaceType);
        codeText4.setTypeface(hollowFaceType);
        codeText5.setTypeface(hollowFaceType);
        codeText6.setTypeface(hollowFaceType);
        codeText7.setTypeface(hollowFaceType);
        codeText8.setTypeface(hollowFaceType);

        // With no TURN_FROM extra the value is 100, so the server is queried. Any other value
        // renders the passed response without a request.
        if (turnFrom == 100) {
            queryBathStatus();
        } else showStatus(statusResponse);
    }

    /**
     * 显示预约信息
     */
    private void showStatus(FindBathCodeStatusResponse response) {
        if (response == null || response.getData() == null) return;
        FindBathCodeStatusResponse.Data data = response.getData();
        String bathCode = data.getBathCode();
        // Only a three-character code is drawn, and it goes into the last three slots. For
        // example, "507" puts 5, 0 and 7 into codeText6, codeText7 and codeText8. Any other length
        // leaves the digit views as laid out.
        if (bathCode.length() == 3) {
            codeText6.setText(String.valueOf(bathCode.charAt(0)));
            codeText7.setText(String.valueOf(bathCode.charAt(1)));
            codeText8.setText(String.valueOf(bathCode.charAt(2)));
        }
        orderTimeText.setText(data.getOrderMsg());
        // 预约状态：0-使用中 1-预约中
        if (data.getUpStatusID().equals("0")) {    // 使用中
            codeText1.setTextColor(getResources().getColor(R.color.color_cccccc));
            codeText2.setTextColor(getResources().getColor(R.color.color_cccccc));
            codeText3.setTextColor(getResources().getColor(R.color.color_cccccc));
            codeText4.setTextColor(getResources().getColor(R.color.color_cccccc));
            codeText5.setTextColor(getResources().getColor(R.color.color_cccccc));
            codeText6.setTextColor(getResources().getColor(R.color.color_cccccc));
            codeText7.setTextColor(getResources().getColor(R.color.color_cccccc));
            codeText8.setTextColor(getResources().getColor(R.color.color_cccccc));
            codeLine1.setBackgroundColor(getResources().getColor(R.color.color_cccccc));
            codeLine2.setBackgroundColor(getResources().getColor(R.color.color_cccccc));
            codeLine3.setBackgroundColor(getResources().getColor(R.color.color_cccccc));
            codeLine4.setBackgroundColor(getResources().getColor(R.color.color_cccccc));
            codeLine5.setBackgroundColor(getResources().getColor(R.color.color_cccccc));
            codeLine6.setBackgroundColor(getResources().getColor(R.color.color_cccccc));
            codeLine7.setBackgroundColor(getResources().getColor(R.color.color_cccccc));
            codeLine8.setBackgroundColor(getResources().getColor(R.color.color_cccccc));
            noticeText.setTextColor(getResources().getColor(R.color.color_cccccc));
            noticeText.setBackground(getResources().getDrawable(R.drawable.shape_tv_line_dash_ccc));
            hintText.setText("使用后，请在水表或手机点击结束，否则他人可能使用您的余额。");
            devNumberText.setText(String.format("订单号：%s", data.getConSumeDT()));
            devAddressText.setText(data.getWatername());
            devInfoLayout.setVisibility(View.VISIBLE);
            closeButton.setText("订单未结束,强制结束");
            actionState = 0;
        } else if (data.getUpStatusID().equals("1")) {  // 预约中
            hintText.setText(Html.fromHtml(getResources().getString(R.string.bath_order_info_notice)));
            closeButton.setText("取消预约");
            actionState = 1;
        }
    }
    //endregion

    /**
     * 取消订单
     */
    private void cancelBathCode() {
        // The reservation is identified by bookId. This runs only when actionState is 1, and
        // showStatus sets that only after reading non-null data from statusResponse.
        Map<String, String> map = new HashMap<>();
        map.put("accId", String.valueOf(userInfo.AccID));
        map.put("prjId", String.valueOf(userInfo.PrjID));
        map.put("bookId", statusResponse.getData().getBookId());
        // The login value is phone and login code joined by a comma. For example, TelPhone "T" and
        // loginCode "L" give "T,L".
        map.put("loginCode", String.format("%s,%s", userInfo.TelPhone, userInfo.loginCode));
        ((PaymentPresenter) presenter).load("canCelBathCode", map);
    }

    /**
     * 发放预约码
     */
    private void issueBookingCode() {
        // Sends the in-use order's consumeDT and the user's GroupID. This is reached only when
        // actionState is 0.
        Map<String, String> map = new HashMap<>();
        map.put("accId", userInfo.AccID + "");
        map.put("prjId", userInfo.PrjID + "");
        map.put("consumeDT", statusResponse.getData().getConSumeDT() + "");
        map.put("groupID", userInfo.GroupID + "");
        map.put("loginCode", String.format("%s,%s", userInfo.TelPhone, userInfo.loginCode));
        ((PaymentPresenter) presenter).load("issueBookingCode", map);
    }

    /**
     * 查询浴室码使用状态
     */
    private void queryBathStatus() {
        // The reply is handled under the "findBathStatus" key in onDataSuccess.
        Map<String, String> map = new HashMap<>();
        map.put("accId", String.valueOf(userInfo.AccID));
        map.put("prjId", String.valueOf(userInfo.PrjID));
        map.put("loginCode", String.format("%s,%s", userInfo.TelPhone, userInfo.loginCode));
        ((PaymentPresenter) presenter).load("findBathStatus", map);
    }


    @Override
    public void onErrorCode(int requestId) {

    }

    @Override
    public void onDataSuccess(String data, String requestId) {
        if (requestId.equals("findBathStatus")) {
            // The field is replaced with the parsed reply before its error code is checked, so
            // later cancel or issue requests use this latest reply.
            statusResponse = JsonUtils.fromJson(data, FindBathCodeStatusResponse.class);
            if (statusResponse != null && statusResponse.getData() != null) {
                // Error code "0" renders the status, and any other code shows the server message.
                // A reply without data is ignored silently.
                if (statusResponse.getError_code().equals("0")) {
                    showStatus(statusResponse);
                } else showToast(statusResponse.getMessage());
            }
        } else if (requestId.equals("canCelBathCode")) {    // 取消预约
            CanCelBathCodeResponse bathCodeResponse = JsonUtils.fromJson(data, CanCelBathCodeResponse.class);
            if (bathCodeResponse != null) {
                // Code "0" shows a toast and closes after 1200 ms, which keeps the page up while
                // the toast shows. Code "1" closes with the same delay but no toast. Any other
                // code re-queries the status so the page reflects the server.
                if (bathCodeResponse.getError_code().equals("0")) {
                    showToast("取消成功");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1200);
                } else if (bathCodeResponse.getError_code().equals("1")) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1200);
                } else {
                    queryBathStatus();
                }
            }
        } else if (requestId.equals("issueBookingCode")) {
            IssueBookingCodeResponse bookingCodeResponse = JsonUtils.fromJson(data, IssueBookingCodeResponse.class);
            if (bookingCodeResponse != null) {
                // Both branches close the page after 1200 ms, so any parsed reply ends this
                // screen. Only an unparsable reply keeps it open.
                if (bookingCodeResponse.getError_code().equals("0")) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1200);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1200);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bath_order_close_btn) {   // 底部按钮
            // The default case covers the initial -1, so a click before a status "0" or "1" has
            // been shown does nothing.
            switch (actionState) {  // 0- 手动结束 1- 取消预约
                case 0:     // 发放预约

                   issueBookingCode();
                    break;
                case 1:     // 取消预约

                    cancelBathCode();
                    break;
                default:
                    break;
            }
        }
    }
}
