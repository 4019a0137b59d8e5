/*
 * Runs the deposit top-up screen: it loads which deposits the user has already paid, then the
 * device types with their deposit amounts, lets the user pick a type and pay by WeChat, a WeChat
 * mini program or Alipay. onCreate calls initViews, initData and initListeners. initData calls
 * loadDepositInfo, which fills paidDeposits and then chains into loadDeviceTypes. loadDeviceTypes
 * fills deviceInfos, preselects a type and reveals the layout. The deposit button goes through
 * loadPayModes to a bottom choice dialog that starts one payment path. A success reported by the
 * Alipay handler or by the "wx_pay_success" EventBus string ends in showRechargeSuccess. The
 * shared state is deviceInfos, selectedIndex, paidDeposits and the displayed amount text, which
 * every payment request sends.
 */
package com.sollator.xkpsdk.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.adapter.StringAdapter;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.DespoitBean;
import com.sollator.xkpsdk.databean.DespoitResult;
import com.sollator.xkpsdk.databean.PayResult;
import com.sollator.xkpsdk.databean.PayType;
import com.sollator.xkpsdk.databean.RentDecive;
import com.sollator.xkpsdk.databean.RentDeciveInfo;
import com.sollator.xkpsdk.databean.WXPayInfo;
import com.sollator.xkpsdk.response.PublicAliPayInfoData;
import com.sollator.xkpsdk.utils.CommonUtils;
import com.sollator.xkpsdk.utils.StatusBarUtils;
import com.sollator.xkpsdk.widget.DialogAnimation;
import com.sollator.xkpsdk.widget.PopupDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyDespoitActivity extends BaseActivity {
    /**
     * Set only when the launching intent carries the extra "wx_code" equal to "re_finish". A
     * non-null value changes what the back key does in onKeyDown.
     */
    private String wxCode;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_despoit);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.base_color), 0);

        initViews();
        initData();
        initListeners();
        EventBus.getDefault().register(this);

        // The null check runs before equals so a missing extra cannot throw. Any value other than
        // "re_finish" leaves wxCode null and shows no prompt.
        if (getIntent().getStringExtra("wx_code") != null && getIntent().getStringExtra("wx_code").equals("re_finish")) {
            wxCode = getIntent().getStringExtra("wx_code");

            showNoNetworkDialog();

        }
    }

    /**
     * Asks whether the payment has finished. The first button only closes the dialog and keeps the
     * user on this screen. The second button closes it and returns to MainUserActivity through
     * backToMain.
     */
    private void showNoNetworkDialog() {
        tipDialog.withTitle(getString(R.string.tips))
                .withMessage("支付是否完成?")
                .withEffect(DialogAnimation.Fadein)
                .withCancelableOnTouchOutside(false)
                .withButton1Text("继续充值")
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();

                    }
                })
                .withButton2Text("完成")
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                        backToMain();
                    }
                })
                .show();
    }
    private  void backToMain(){
        // FLAG_ACTIVITY_NEW_TASK is added, and finish() follows so this screen is not left behind
        // MainUserActivity.
        Intent  it = new Intent(this, MainUserActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(it);
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // KEYCODE_BACK is a static constant read through the event instance. Only the back key
        // with wxCode equal to "re_finish" takes the special path, and every other key goes to the
        // default handling.
        if (keyCode == event.KEYCODE_BACK) {
            if(wxCode!=null&&wxCode.equals("re_finish")){
                // Posts "re_finish" to all subscribers, including this activity's own msgEvent,
                // which calls finish(). backToMain then opens the main screen. super.onKeyDown is
                // skipped, so the default back handling does not run on this path.
                EventBus.getDefault().post("re_finish");
                backToMain();
                return  false;
            }else {
                return  super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives plain String events. "wx_pay_success" opens the success flow, "re_finish" closes
     * this screen, and any other string is ignored.
     */
    @Subscribe
    public void msgEvent(String msg) {

        if (msg.equals("wx_pay_success")) {
            showRechargeSuccess();
        } else if (msg.equals("re_finish")) {
            finish();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so this activity stops receiving events once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Device type id as text, taken from the "DevType" extra. loadDeviceTypes uses it to preselect
     * the matching type, and it stays null when the extra is absent.
     */
    private String devType;

    /**
     * userInfo must be read from preferences before loadDepositInfo, because every request body is
     * built from its fields. The loading dialog created here is dismissed by the request
     * callbacks.
     */
    private void initData() {
        Intent it = getIntent();
        if (it.getStringExtra("DevType") != null) {
            devType = it.getStringExtra("DevType");
        }
        prefs = getSharedPreferences("adminInfo", Context.MODE_PRIVATE);
        userInfo = Common.getUserInfo(prefs);
        confirmDialog = CommonUtils.getInstance().createLoadingDialog(this, "加载.");

        loadDepositInfo();
    }

    private void initListeners() {
        // Toggles the type list. The first tap always shows it because devicePopup is still null.
        // A tap while it is showing dismisses it and turns the arrow back to pull_down.
        typeSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (devicePopup != null) {

                    if (devicePopup.isShowing()) {
                        devicePopup.dismiss();
                        Drawable drawable = getResources().getDrawable(R.drawable.pull_down);

                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        deviceTypeView.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        showDevicePopup();
                    }

                } else {
                    showDevicePopup();
                }

            }
        });

        // The button does not start a payment itself. It first fetches the allowed payment ways
        // from the server.
        depositButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loadPayModes();
            }
        });
    }

    private TextView deviceTypeView;
    private RelativeLayout typeSelectLayout;
    private Button depositButton;
    private TextView depositAmountView;
    private LinearLayout rootLayout;

    /**
     * The content stays hidden and the deposit button stays disabled until loadDeviceTypes has at
     * least one type to show.
     */
    private void initViews() {
        initTitleBar("押金充值");

        deviceTypeView = (TextView) findViewById(R.id.deposit_device_type);
        typeSelectLayout = (RelativeLayout) findViewById(R.id.deposit_layout);
        depositButton = (Button) findViewById(R.id.deposit_btn);
        depositAmountView = (TextView) findViewById(R.id.deposit_count);
        rootLayout = (LinearLayout) findViewById(R.id.deposit_root_layout);

        rootLayout.setVisibility(View.GONE);
        depositButton.setEnabled(false);

        // The inherited logout button is relabelled as the deposit-refund entry that opens
        // PullDepositActivity, and it starts out hidden.
        logoutButton.setText("申请退押金");
        logoutButton.setVisibility(View.GONE);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyDespoitActivity.this, PullDepositActivity.class));
            }
        });

    }

    // 加载设备信息！~
    private void loadDeviceTypes() {

        // loginCode is the phone number and the login code joined by a comma, the same format
        // every request in this class uses.
        FormBody body = new FormBody.Builder()
                .add("PrjID", userInfo.PrjID + "")
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem","Android")
                .add("version",MyApp.versionName)
                .add("secretToken",MyApp.secretToken)
                .build();

        Request request = new Request.Builder()
                .url(Common.BASE_URL + "yjsb")
                .post(body)
                .build();

        httpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only dismisses the loading dialog, so the content stays
                // hidden.
                if (confirmDialog != null) confirmDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (confirmDialog != null) confirmDialog.dismiss();

                // The body is read on OkHttp's background thread. Parsing and all view changes
                // happen inside runOnUiThread because they touch views.
                final String debug = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Gson gson = new Gson();
                        RentDecive rentDecive = gson.fromJson(debug, RentDecive.class);
                        // The screen changes only when error_code is "0" and the data list is
                        // non-empty. Otherwise rootLayout stays hidden.
                        if (rentDecive.getError_code().equals("0")) {
                            if (rentDecive.getData() != null && rentDecive.getData().size() > 0) {
                                deviceInfos = rentDecive.getData();

                                if (devType != null && devType.length() > 0) {
                                    for (int i = 0; i < deviceInfos.size(); i++) {
                                        // The type id is turned into text to compare with devType,
                                        // so devType "3" matches typeid 3. If nothing matches, no
                                        // type text is set, selectedIndex keeps its default 0 and
                                        // the button stays disabled, but the layout is still
                                        // shown.
                                        if (devType.equals(deviceInfos.get(i).getTypeid() + "")) {
                                            Drawable drawable = getResources().getDrawable(R.drawable.pull_down);

                                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                            deviceTypeView.setCompoundDrawables(null, null, drawable, null);
                                            deviceTypeView.setText(deviceInfos.get(i).getTypename());
                                            // dictnum is divided by 1000 for display, so "99000"
                                            // gives 99.0, shown as "99.0". This text is later sent
                                            // as the payment amount.
                                            float deposit = Float.parseFloat(deviceInfos.get(i).getDictnum()) / 1000;
                                            depositAmountView.setText(deposit + "");
                                            selectedIndex = i;

                                            depositButton.setEnabled(true);
                                            // Any paid deposit whose deposittype equals the chosen
                                            // typeid disables the button and greys it, which
                                            // blocks paying the same deposit twice.
                                            for (int j = 0; j < paidDeposits.size(); j++) {
                                                if (deviceInfos.get(i).getTypeid() == paidDeposits.get(j).getDeposittype()) {
                                                    depositButton.setEnabled(false);
                                                    depositButton.setBackgroundResource(R.drawable.btn_gray_bg);
                                                }
                                            }
                                        }
                                    }

                                } else {
                                    // With no preselected type, the first entry from the server
                                    // becomes the default, with the same amount and paid-deposit
                                    // check as above.
                                    Drawable drawable = getResources().getDrawable(R.drawable.pull_down);

                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    deviceTypeView.setCompoundDrawables(null, null, drawable, null);
                                    deviceTypeView.setText(deviceInfos.get(0).getTypename());
                                    float deposit = Float.parseFloat(deviceInfos.get(0).getDictnum()) / 1000;
                                    depositAmountView.setText(deposit + "");
                                    selectedIndex = 0;

                                    depositButton.setEnabled(true);

                                    for (int j=0;j<paidDeposits.size();j++){

                                        if(deviceInfos.get(0).getTypeid()==paidDeposits.get(j).getDeposittype()){
                                            depositButton.setEnabled(false);
                                            depositButton.setBackgroundResource(R.drawable.btn_gray_bg);
                                        }
                                    }

                                }

                                // Content is revealed here, and only after a successful, non-empty
                                // device list.
                                rootLayout.setVisibility(View.VISIBLE);

                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * Device types in server order. Popup positions and selectedIndex index into this list.
     */
    private List<RentDeciveInfo> deviceInfos;
    private PopupWindow devicePopup;
    /**
     * Index into deviceInfos of the chosen type. Each payment path reads its typeid for the
     * devtypeid parameter.
     */
    private int selectedIndex;

    private void showDevicePopup() {
        // The list is empty or null until loadDeviceTypes succeeds, so a tap before that only
        // shows a toast.
        if (deviceInfos == null || deviceInfos.size() == 0) {
            Toast.makeText(this, "未获取到设备信息", Toast.LENGTH_SHORT).show();

            return;
        }

        List<String> items = new ArrayList<>();

        // Names are added in the order of deviceInfos, so a clicked list position is also the
        // index into deviceInfos.
        for (int i = 0; i < deviceInfos.size(); i++) {
            items.add(deviceInfos.get(i).getTypename());
        }

        final View view = LayoutInflater.from(this).inflate(R.layout.pop_repair_style, null);
        final ListView list = (ListView) view.findViewById(R.id.pop_list);

        StringAdapter adapter = new StringAdapter(this);
        adapter.setItems(items);
        list.setAdapter(adapter);

        // The PopupWindow is built once, on the first call, and kept for later calls.
        if (devicePopup == null) {
            devicePopup = new PopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        ColorDrawable dw = new ColorDrawable(2131558513);
        devicePopup.setBackgroundDrawable(dw);

        // Dims the activity window to alpha 0.86 while the list is open. The dismiss listener set
        // further down brings it back to 1.0.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.86f;

        getWindow().setAttributes(lp);

        devicePopup.setFocusable(false);
        devicePopup.setOutsideTouchable(false);
        devicePopup.setBackgroundDrawable(new BitmapDrawable());
        devicePopup.setTouchable(true);
        devicePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Placed directly below the selector row, and the arrow on the type text switches to
        // pull_up.
        devicePopup.showAsDropDown(typeSelectLayout);

        Drawable up = getResources().getDrawable(R.drawable.pull_up);
        up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
        deviceTypeView.setCompoundDrawables(null, null, up, null);

        // On a pick, the popup closes, the name and amount update and selectedIndex moves. The
        // method returns early with the button greyed when that type is already in paidDeposits.
        // Otherwise it re-enables the button with its normal background.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                devicePopup.dismiss();
                Drawable drawable = getResources().getDrawable(R.drawable.pull_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                deviceTypeView.setCompoundDrawables(null, null, drawable, null);

                deviceTypeView.setText(deviceInfos.get(position).getTypename());
                float deposit = Float.parseFloat(deviceInfos.get(position).getDictnum()) / 1000;
                depositAmountView.setText(deposit + "");
                selectedIndex = position;

                int depositType=deviceInfos.get(position).getTypeid();
                if (paidDeposits != null && paidDeposits.size() > 0) {
                    for(int j=0;j<paidDeposits.size();j++){
                        if(depositType==paidDeposits.get(j).getDeposittype()){
                            depositButton.setEnabled(false);
                            depositButton.setBackgroundResource(R.drawable.btn_gray_bg);
                            return;
                        }
                    }

                }
                depositButton.setEnabled(true);
                depositButton.setBackgroundResource(R.drawable.login_btn_selecter);

            }
        });
        // A PopupWindow keeps only one dismiss listener, so this empty one is replaced by the
        // listener set below that restores the window alpha.
        devicePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // Returning false lets every touch reach the popup's normal handling.
        devicePopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });

        devicePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                // Runs on every dismiss, whether from an item pick or from the selector tap, so
                // the dimming is always undone.
                WindowManager.LayoutParams lp = getWindow()
                        .getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }


    private void startAlipayPay() {
        // Returns with no request when no type name is shown.
        if (TextUtils.isEmpty(deviceTypeView.getText().toString())) {
            return;
        }

        // The button stays disabled while the order request is in flight to block a second submit.
        // It is enabled again on network failure or on any response.
        depositButton.setEnabled(false);

        if (!Common.isNetWorkConnected(this)) {
            depositButton.setEnabled(true);
            return;
        }

        // Alipay order request with RechargeWay 2. totalFee and devpositmoney both carry the
        // displayed amount text, such as "99.0".
        FormBody body = new FormBody.Builder()
                .add("wxid", "0")
                .add("totalFee", depositAmountView.getText().toString())
                .add("zfAccID", userInfo.TelPhone + "")
                .add("devtypeid", deviceInfos.get(selectedIndex).getTypeid() + "")
                .add("devpositmoney", depositAmountView.getText().toString())
                .add("RechargeWay", 2 + "")
                .add("markDescript", "androidformark")
                .add("PrjId", userInfo.PrjID + "")
                .add("AccID", userInfo.AccID + "")
                .add("TelPhone", userInfo.TelPhone + "")
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem","Android")
                .add("version",MyApp.versionName)
                .add("secretToken",MyApp.secretToken)
                .build();
        Request request = new Request.Builder()
                .url(Common.BASE_URL + "getPayInforyj")
                .post(body)
                .build();

        httpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        depositButton.setEnabled(true);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String debug = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Enabled again before the validity check, so even an unusable response
                        // leaves the button active.
                        depositButton.setEnabled(true);
                        if (!CommonUtils.isValidResponse(debug)) {
                            return;
                        }

                        Gson gson = new Gson();
                        final PublicAliPayInfoData data = gson.fromJson(debug.toString(), PublicAliPayInfoData.class);

                        // The server's success flag arrives as text and is compared with "true". A
                        // false flag shows the server message in the error dialog.
                        if (data.success.equals("true")) {
                            if (data.orderStr != null) {
                                // PayTask.pay blocks until the Alipay flow ends, so it runs on a
                                // new thread. Its result goes back to the main thread through
                                // payHandler with what = 1.
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(MyDespoitActivity.this);
                                        // 调用支付接口，获取支付结果

                                        String result = alipay.pay(data.orderStr, true);

                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = new PayResult(result);
                                        payHandler.sendMessage(msg);


                                    }
                                };

                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            }

                        } else {
                            showErrorDialog(data.msg);
                        }
                    }
                });
            }
        });


    }

    /**
     * Built while the activity is constructed, so it is bound to the main thread's looper. Only
     * what = 1, an Alipay result, is handled.
     */
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    PayResult se = (PayResult) (msg.obj);
                    String statusCode = se.getResultStatus();
                    // A result status of "9000" leads to the success screen. "8000" shows the
                    // processing toast, and any other status shows the failure toast.
                    if (TextUtils.equals(statusCode, "9000")) {
                        // 成功
                        showRechargeSuccess();
                    } else if (TextUtils.equals(statusCode, "8000")) {
                        // 请求中
                        Common.showToast(MyDespoitActivity.this, R.string.zhifubao_pay_process, 80);
                    } else {
                        // 失败
                        Common.showToast(MyDespoitActivity.this, R.string.zhifubao_pay_failed, 80);
                    }
                    break;


            }
        }
    };

    /**
     * Shows a server message with two buttons, but only the second one gets a click handler here.
     */
    private void showErrorDialog(String msg) {
        tipDialog.withTitle(getString(R.string.tips))
                .withMessage(msg)
                .withEffect(DialogAnimation.Fadein)
                .withCancelableOnTouchOutside(false)
                .withButton1Text(getString(R.string.cancel))
                .withButton2Text(getString(R.string.i_known))
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tipDialog.dismiss();
                    }
                }).show();
    }


    // 判断是否充值过押金
    private List<DespoitBean> paidDeposits = new ArrayList<>();

    private void loadDepositInfo() {
        // Without a network, the loading dialog closes and the no-network dialog appears. No
        // device types are loaded, so the content stays hidden.
        if (!Common.isNetWorkConnected(this)) {
            if (confirmDialog != null) confirmDialog.dismiss();
            Common.showNoNetworkDailog(tipDialog, this);
            return;
        }

        FormBody body = new FormBody.Builder()
                .add("PrjID", userInfo.PrjID + "")
                .add("AccID", userInfo.AccID + "")
                .add("TelPhone", userInfo.TelPhone + "")
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem", "Android")
                .add("version",MyApp.versionName)
                .add("secretToken",MyApp.secretToken)
                .build();
        Request request = new Request.Builder()
                .url(Common.BASE_URL + "pDeposit")
                .post(body)
                .build();

        httpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (confirmDialog != null) confirmDialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String debug = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // An invalid response ends the chain here, so loadDeviceTypes never runs
                        // and the screen stays hidden.
                        if (!CommonUtils.isValidResponse(debug)) {
                            if (confirmDialog != null) confirmDialog.dismiss();
                            return;
                        }

                        Gson gson = new Gson();
                        DespoitResult result = gson.fromJson(debug.toString(), DespoitResult.class);
                        if (result.getError_code().equals("0")) {
                            if (result.getData() != null && result.getData().size() > 0) {
                                for (int i = 0; i < result.getData().size(); i++) {
                                    // Entries are appended rather than replacing the list, which
                                    // holds up because this method runs once, from initData.
                                    paidDeposits.add(result.getData().get(i));
                                }
                            }
                        } else if (result.getError_code().equals("7")) {
                            Common.logout2(MyDespoitActivity.this, prefs, tipDialog, result.getMessage());
                        }

                        // Device types load only after paidDeposits has been filled, so the button
                        // state set there already knows about paid deposits.
                        loadDeviceTypes();
                    }
                });
            }
        });
    }


    /**
     * Fetches the payment ways the server allows. The project id key here is spelled "PRJID". A
     * failure or an invalid response does nothing, so tapping the button again simply retries.
     */
    private void loadPayModes() {

        if (!Common.isNetWorkConnected(this)) {
            Common.showNoNetworkDailog(tipDialog, this);
            return;
        }

        FormBody body = new FormBody.Builder()
                .add("PRJID", userInfo.PrjID + "")
                .add("TelPhone", userInfo.TelPhone + "")
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem","Android")
                .add("version",MyApp.versionName)
                .add("secretToken",MyApp.secretToken)
                .build();

        Request request = new Request.Builder()
                .url(Common.BASE_URL + "getPayInforMode")
                .post(body)
                .build();

        httpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String debug = response.body().string();
                // This validity check runs on OkHttp's thread, before any switch to the UI thread.
                if (!CommonUtils.isValidResponse(debug)) {
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        PayType payType = gson.fromJson(debug.toString(), PayType.class);
                        if (payType == null) {
                            return;
                        }

                        if (payType.getError_code().equals("0")) {
                            // error_code "0" with no payment ways shows the server message as a
                            // toast instead of the dialog.
                            if (payType.getRechargeWay() == null || payType.getRechargeWay().size() == 0) {
                                Toast.makeText(MyDespoitActivity.this, payType.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                List<String> payWays = payType.getRechargeWay();

                                // The list is copied into an array because showPayChoiceDialog
                                // takes String[].
                                String[] payWaysArray = new String[payWays.size()];
                                for (int i = 0; i < payWays.size(); i++) {
                                    payWaysArray[i] = payWays.get(i);
                                }

                                showPayChoiceDialog(payWaysArray);
                            }
                        } else {

                            showErrorDialog(payType.getMessage());
                        }

                    }
                });
            }
        });

    }

    private PopupDialog payDialog;

    private void showPayChoiceDialog(String[] payWays) {
        final View contentView = LayoutInflater.from(this).inflate(R.layout.item_pay_chose, null);

        // The rows are shown and wired before the dialog is built. payDialog is stored so the
        // shared click listener can dismiss it.
        bindPayChoiceViews(contentView, payWays);
        payDialog = new PopupDialog.PopupDialogBuilder(this)
                .setContentView(contentView)
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .setOutsideTouchable(true)
                .setBackgroundAlpha(0.7f)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
                .showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

    }

    private IWXAPI wxApi;

    private void bindPayChoiceViews(View contentView, String[] payWays) {
        RelativeLayout layout1 = (RelativeLayout) contentView.findViewById(R.id.layout_pay_1);
        RelativeLayout layout11 = (RelativeLayout) contentView.findViewById(R.id.layout_pay_11);
        RelativeLayout layout_pay_12 = (RelativeLayout) contentView.findViewById(R.id.layout_pay_12);
        RelativeLayout layout2 = (RelativeLayout) contentView.findViewById(R.id.layout_pay_2);
        RelativeLayout layout3 = (RelativeLayout) contentView.findViewById(R.id.layout_pay_3);
        RelativeLayout layout4 = (RelativeLayout) contentView.findViewById(R.id.layout_pay_4);
        RelativeLayout layoutCancel = (RelativeLayout) contentView.findViewById(R.id.layout_pay_cancel);

        final ImageView icon1 = (ImageView) contentView.findViewById(R.id.pay_chose_icon_1);
        final ImageView icon2 = (ImageView) contentView.findViewById(R.id.pay_chose_icon_2);
        final ImageView icon3 = (ImageView) contentView.findViewById(R.id.pay_chose_icon_3);
        final ImageView icon4 = (ImageView) contentView.findViewById(R.id.pay_chose_icon_4);

        // Each entry is tested with substring contains, so the order matters. "100" is tested
        // first, and "81" is tested before "8", so "81" shows layout11 rather than layout3. Only
        // "2" uses equals, so "12" never reaches layout2. Each entry shows at most one row, and
        // unmatched rows keep their layout-defined visibility.
        for (int i = 0; i < payWays.length; i++) {
            if (payWays[i].contains("100")) {
                layout1.setVisibility(View.VISIBLE);
            } else if (payWays[i].contains("81")) {
                layout11.setVisibility(View.VISIBLE);
            } else if (payWays[i].contains("12")) {
                layout_pay_12.setVisibility(View.VISIBLE);
            } else if (payWays[i].contains("8")) {
                layout3.setVisibility(View.VISIBLE);
            } else if (payWays[i].contains("9")) {
                layout4.setVisibility(View.VISIBLE);
            } else if (payWays[i].equals("2")) {
                layout2.setVisibility(View.VISIBLE);
            }
        }

        // One listener serves every row and dispatches by view id. Any tap, cancel included, ends
        // with payDialog.dismiss(), which runs after the chosen payment has been started.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.layout_pay_1) {
                    icon1.setVisibility(View.VISIBLE);
                    startWeChatPay();
                } else if (v.getId() == R.id.layout_pay_11) {

                } else if (v.getId() == R.id.layout_pay_12) {
                    launchWeChatMiniProgram();
                } else if (v.getId() == R.id.layout_pay_2) {
                    icon2.setVisibility(View.VISIBLE);
                    startAlipayPay();
                } else if (v.getId() == R.id.layout_pay_3) {
                    icon3.setVisibility(View.VISIBLE);
                } else if (v.getId() == R.id.layout_pay_4) {
                    icon4.setVisibility(View.VISIBLE);
                } else if (v.getId() == R.id.layout_pay_cancel) {

                }

                payDialog.dismiss();
            }
        };
        layout1.setOnClickListener(listener);
        layout2.setOnClickListener(listener);
        layout3.setOnClickListener(listener);
        layout4.setOnClickListener(listener);
        layout11.setOnClickListener(listener);
        layout_pay_12.setOnClickListener(listener);
        layoutCancel.setOnClickListener(listener);

    }

    /**
     * 支付拉起小程序
     */
    private void launchWeChatMiniProgram() {
        //拉起小程序
        wxApi = WXAPIFactory.createWXAPI(this, null);
        // Registers Common.APP_ID with a fresh WeChat API instance before sending.
        wxApi.registerApp(Common.APP_ID);

        // The mini program receives the same order fields as the server requests, as a query
        // string with RechargeWay=12 and markDescript=deposit. The amount is the displayed text
        // and the type is deviceInfos at selectedIndex.
        StringBuffer sb = new StringBuffer();
        sb.append("totalFee=" + depositAmountView.getText().toString())
                .append("&PrjId=" + userInfo.PrjID)
                .append("&AccID=" + userInfo.AccID)
                .append("&TelPhone=" + userInfo.TelPhone)
                .append("&zfAccID=" + userInfo.TelPhone)
                .append("&devtypeid=" + deviceInfos.get(selectedIndex).getTypeid())
                .append("&devpositmoney=" + depositAmountView.getText().toString())
                .append("&loginCode=" + userInfo.TelPhone + "," + userInfo.loginCode)
                .append("&markDescript=deposit")
                .append("&RechargeWay=12");

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "MINI_PROGRAM_ORIGINAL_ID"; // 填小程序原始id
        req.path = "pages/APPGoBuyYJ/APPGoBuyYJ?" + sb.toString();          // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        wxApi.sendReq(req);
    }

    private void startWeChatPay() {
        // Each call creates and registers a new API instance and keeps it in wxApi, which the
        // response callback then uses to send the pay request.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp(Common.APP_ID);

        // WeChat order request with RechargeWay 5, carrying the same amount and device type fields
        // as the Alipay request.
        FormBody body = new FormBody.Builder()
                .add("wxid", "0")
                .add("RechargeWay", "5")
                .add("totalFee", depositAmountView.getText().toString())
                .add("PrjId", userInfo.PrjID + "")
                .add("AccID", userInfo.AccID + "")
                .add("zfAccID", userInfo.TelPhone+ "")
                .add("TelPhone", userInfo.TelPhone + "")
                .add("devtypeid", deviceInfos.get(selectedIndex).getTypeid() + "")
                .add("devpositmoney", depositAmountView.getText().toString())
                .add("markDescript", "cj")
                .add("loginCode", userInfo.TelPhone + "," + userInfo.loginCode)
                .add("phoneSystem","Android")
                .add("version",MyApp.versionName)
                .add("secretToken",MyApp.secretToken)
                .build();
        Request request = new Request.Builder()
                .url(Common.BASE_URL + "wxDemoYjConfir")
                .post(body)
                .build();
        httpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String debug = response.body().string();
                PayReq req = new PayReq();
                final WXPayInfo wxPayInfo = new Gson().fromJson(debug.toString(), WXPayInfo.class);
                // With error_code 0, the server's signed fields are copied into a PayReq and sent
                // straight from OkHttp's thread. This class only learns of success through the
                // "wx_pay_success" string event. A non-zero code shows the server message on the
                // UI thread.
                if (wxPayInfo != null) {
                     if(wxPayInfo.getError_code()==0){
                         req.appId = wxPayInfo.getAppId();
                         req.partnerId = wxPayInfo.getPartnerid();
                         req.prepayId = wxPayInfo.getPrepayid();
                         req.nonceStr = wxPayInfo.getNonceStr();
                         req.timeStamp = wxPayInfo.getTimeStamp();
                         req.packageValue = wxPayInfo.getPackages();
                         req.sign = wxPayInfo.getPaySign();
                         wxApi.sendReq(req);
                     }else{
                         runOnUiThread(new Runnable() {
                             @Override
                             public void run() {
                                 showErrorDialog(wxPayInfo.getMsg());
                             }
                         });
                     }
                }
            }
        });
    }

    private void showRechargeSuccess() {
        // Replaces confirmDialog with a "充值中.." loading dialog. After 1000 ms on this thread's
        // Handler, it is dismissed and "MyDespoitActivity_sucess" is posted. Then
        // ReturnCardResultActivity opens with card_do "despoit_rechange" and the displayed amount
        // under "monney", and this screen finishes.
        confirmDialog = CommonUtils.getInstance().createLoadingDialog(this, "充值中..");
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (confirmDialog != null) confirmDialog.dismiss();
                EventBus.getDefault().post("MyDespoitActivity_sucess");
                Intent it = new Intent(MyDespoitActivity.this, ReturnCardResultActivity.class);

                it.putExtra("card_do", "despoit_rechange");
                it.putExtra("monney", depositAmountView.getText().toString());
                startActivity(it);
                finish();
            }
        }, 1000);
    }
}
