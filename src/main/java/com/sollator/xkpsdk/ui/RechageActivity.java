/*
 * Runs the wallet top-up screen. It shows the stored user's cash and given balances, loads the
 * recharge amounts from the server into a grid that ends with a custom-amount cell, and previews
 * the bonus for the amount chosen. Pressing recharge settles on one amount, asks the server which
 * pay modes are allowed, and opens a bottom popup from which the WeChat app, a WeChat mini program
 * or Alipay is launched. Requests go through the inherited OkHttp client and switch back with
 * runOnUiThread, while Alipay runs on its own thread and reports through payHandler. The recharge
 * button is disabled while a flow runs and re-enabled when the flow fails or reaches the pay
 * popup, and EventBus string events link a WeChat payment result back to a balance refresh.
 */
package com.sollator.xkpsdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.sollator.xkpsdk.MyApp;
import com.sollator.xkpsdk.R;
import com.sollator.xkpsdk.adapter.PackageAdapter;
import com.sollator.xkpsdk.common.Common;
import com.sollator.xkpsdk.databean.PackageData;
import com.sollator.xkpsdk.databean.PayResult;
import com.sollator.xkpsdk.databean.PayType;
import com.sollator.xkpsdk.databean.Recghangebean;
import com.sollator.xkpsdk.databean.UserInfo;
import com.sollator.xkpsdk.databean.WXPayInfo;
import com.sollator.xkpsdk.response.PublicAliPayInfoData;
import com.sollator.xkpsdk.response.PublicGetData;
import com.sollator.xkpsdk.response.PublicGivenMoneyData;
import com.sollator.xkpsdk.utils.CommonUtils;
import com.sollator.xkpsdk.utils.MD5Util;
import com.sollator.xkpsdk.utils.StatusBarUtils;
import com.sollator.xkpsdk.widget.DialogAnimation;
import com.sollator.xkpsdk.widget.LoadingDialog2;
import com.sollator.xkpsdk.widget.MyGridView;
import com.sollator.xkpsdk.widget.PopupDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RechageActivity extends BaseActivity {

    /**
     * Shows userInfo.AccMoney as formatted by refreshBalance.
     */
    private TextView cashAccountText;
    /**
     * Shows userInfo.GivenAccMoney as formatted by refreshBalance.
     */
    private TextView giveAccountText;
    private MyGridView packageGrid;
    /**
     * Bonus tip under the grid. queryGivenMoney shows it only when the server reports a positive
     * GivenMoney for the amount last queried, and hides it when the value is zero or less.
     */
    private TextView packageTipsText;
    /**
     * Starts disabled and is first enabled only after queryPackages has filled the grid. During a
     * payment flow it is switched off to block a second tap, and turned back on by the failure
     * paths or by bindPayOptions.
     */
    private Button rechargeButton;
    /**
     * Server amounts whose package_id equals their index, followed by one trailing entry with
     * package_id -1 for custom input. loadPackages clears it before each query, because
     * queryPackages only appends.
     */
    private ArrayList<PackageData> packageList = new ArrayList<>();
    private PackageAdapter packageAdapter;
    /**
     * The "adminInfo" preferences that hold the serialized user. refreshAccountInfo rewrites them
     * after a successful account query.
     */
    private SharedPreferences adminPrefs;
    /**
     * Read once in initViews. Every request builder reads PrjID, AccID, TelPhone and loginCode
     * from it, and refreshAccountInfo replaces it with the fresh server copy.
     */
    private UserInfo userInfo;
    /**
     * Shared by queryPackages and requestPayInfo. Each of them overwrites the reference, so a
     * dismiss acts on the most recently created loading dialog.
     */
    private LoadingDialog2 loadingDialog;
    /**
     * Amount text for the current payment. It is set from a package's package_account or from the
     * custom dialog, and read later when a pay mode is picked in the popup.
     */
    private String selectedAmount;
    /**
     * Non-null only when the activity was started with wx_code "re_finish". While it holds that
     * value, the back paths post "re_finish" and open MainUserActivity instead of simply
     * finishing.
     */
    private String wxReturnCode;
    /**
     * The pay-mode popup. bindPayOptions' listener dismisses it after a click on any of its rows.
     */
    private PopupDialog payPopupWindow;
    /**
     * Recreated by each WeChat launch, either the mini program or the app payment.
     */
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mywallet);
        StatusBarUtils.setStatusBarColor(RechageActivity.this, getResources().getColor(R.color.base_color), 0);
        initViews();
        // Reads the userInfo loaded by initViews, so initViews must run first.
        refreshBalance();

        // Runs only after initViews has found packageGrid and rechargeButton, which the response
        // handler writes to.
        loadPackages();
        // Subscribes msgEvent to string events. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // Only the exact value "re_finish" stores the code and asks whether the top-up finished.
        // Any other value is ignored.
        if (getIntent().getStringExtra("wx_code") != null) {
            if (getIntent().getStringExtra("wx_code").equals("re_finish")) {
                wxReturnCode = getIntent().getStringExtra("wx_code");
                showPayConfirmDialog();
            }
        }
    }

    /**
     * 从微信返回后询问充值是否完成
     */
    private void showPayConfirmDialog() {
        // Reconfigures the inherited tipDialog builder. "继续充值" only closes the dialog and leaves
        // the screen open, while "完成" returns to MainUserActivity.
        tipDialog.withTitle(getString(R.string.tips))
                .withMessage("充值是否完成?")
                .withEffect(DialogAnimation.Fadein)
                .withCancelableOnTouchOutside(false)
                .withButton1Text("继续充值")
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                    }
                }).withButton2Text("完成")
                .setButton2Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                backToUserActivity();
            }
        }).show();
    }

    private void backToUserActivity() {
        // Opens MainUserActivity in a new task and then finishes, so the recharge screen is not
        // left on the back stack behind it.
        Intent intent = new Intent(RechageActivity.this, MainUserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private void initTitleBar2(String title) {
        //初始化返回键
        backButton = (LinearLayout) findViewById(R.id.top_btn_back);
        // Mirrors onKeyDown. Posting "re_finish" also reaches this activity's own msgEvent, which
        // calls finish as well.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wxReturnCode != null) {
                    if (wxReturnCode.equals("re_finish")) {
                        EventBus.getDefault().post("re_finish");
                        backToUserActivity();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }

            }

        });
        //初始标题栏
        TextView menuTitle = (TextView) findViewById(R.id.menu_title);
        menuTitle.setText(title);
        logoutButton = (TextView) findViewById(R.id.logout_btn);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With wxReturnCode set to "re_finish", back redirects to the user screen and returns
        // false without calling super, so the default back handling is not started from here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (null == wxReturnCode) {
                    return super.onKeyDown(keyCode, event);
                } else {
                    if (wxReturnCode.equals("re_finish")) {
                        EventBus.getDefault().post("re_finish");
                        backToUserActivity();
                        return false;
                    }
                }
                // Reached when wxReturnCode holds some other value, which falls through to the
                // normal super handling below.
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initViews() {
        initTitleBar2("充值");
        // The user comes from these preferences through Common.getUserInfo, and refreshBalance and
        // all requests depend on it.
        adminPrefs = getSharedPreferences("adminInfo", MODE_PRIVATE);
        userInfo = Common.getUserInfo(adminPrefs);

        cashAccountText = (TextView) findViewById(R.id.cash_account_txt);
        giveAccountText = (TextView) findViewById(R.id.give_account_txt);
        packageGrid = (MyGridView) findViewById(R.id.package_grid);
        packageTipsText = (TextView) findViewById(R.id.package_item_tips);
        rechargeButton = (Button) findViewById(R.id.recharge_btn);
        // Kept off until queryPackages succeeds, so recharge cannot be pressed before the grid has
        // an adapter.
        rechargeButton.setEnabled(false);
        packageGrid = (MyGridView) findViewById(R.id.package_grid);
        // Selection lives in the adapter, and the recharge click reads it back through
        // getSelectionMap. For a normal cell the bonus is queried at once; the custom cell (id -1)
        // waits until an amount is typed in the dialog.
        packageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (packageAdapter != null) {
                    PackageData packageData = packageAdapter.getPackageAt(position);
                    packageAdapter.selectPackage(packageData, true);
                    if(packageData.package_id!=-1){
                        queryGivenMoney(packageData.package_account);
                    }
                }
            }
        });

        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unbound account only gets the bind dialog, and the button is not disabled on
                // that path.
                if (Common.isBindAccount(adminPrefs)){
                    // Disabled for the whole flow to block repeated taps. Each early return below
                    // turns it back on.
                    rechargeButton.setEnabled(false);
                    List<PackageData> selectedPackages = new ArrayList<>();
                    Map<PackageData, Boolean> selectionMap = packageAdapter.getSelectionMap();
                    // A null map, for example before any selection exists, silently restores the
                    // button.
                    if(null==selectionMap){
                        rechargeButton.setEnabled(true);
                        return;
                    }
                    Set<Map.Entry<PackageData, Boolean>> entrySet = selectionMap.entrySet();
                    for (Map.Entry<PackageData, Boolean> entry : entrySet) {
                        if (entry.getValue()) {
                            selectedPackages.add(entry.getKey());
                        }
                    }
                    if (selectedPackages.size() == 0) {
                        Common.showToast(RechageActivity.this, R.string.no_select_package, Gravity.CENTER);
                        rechargeButton.setEnabled(true);
                        return;
                    }
                    // Only the first selected entry the map iterates to is used.
                    PackageData selectedPackage = selectedPackages.get(0);
                    if (null == selectedPackage) {
                        Common.showToast(RechageActivity.this, R.string.no_select_package, Gravity.CENTER);
                        rechargeButton.setEnabled(true);
                    } else {
                        // -1 marks the custom cell, which opens the amount dialog. Any other id
                        // sends its package_account to queryPayModes as the amount.
                        if (selectedPackage.package_id == -1) {
                            //开始弹框输入金额
                            showNoNetworkDialog();
                        } else {
                            selectedAmount = selectedPackage.package_account;
                            queryPayModes();
                        }
                    }
                }else{
                    showBindDialog();
                }
            }
        });
    }

    private void loadPackages() {
        // Cleared first because queryPackages appends to the list. Without this, a reload would
        // duplicate every cell.
        packageList.clear();
        queryPackages();
    }

    //收到通知后刷新余额显示
    @Subscribe
    public void msgEvent(String msg) {
        // "wx_pay_success" reloads the balance from the server, and "re_finish" closes this
        // screen. Other strings, including the "monney_is_change" that refreshAccountInfo posts,
        // match neither branch.
        if(msg.equals("wx_pay_success")){
            refreshAccountInfo(userInfo);
        }else if(msg.equals("re_finish")){
            finish();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so the bus stops delivering to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新账户余额信息
     */
    private void refreshBalance() {
        // With a null userInfo, both balance texts keep their layout values.
        if (null != userInfo) {
            cashAccountText.setText(Common.getShowMonty(userInfo.AccMoney, ""));
            giveAccountText.setText(Common.getShowMonty(userInfo.GivenAccMoney, ""));
        }
    }

    /**
     * 没有绑定设备的弹窗
     */
    private void showBindDialog() {
        // Confirm opens SearchBratheDeviceActivity with capture_type 4, and cancel only closes the
        // dialog.
        tipDialog.withTitle(getString(R.string.tips))
                .withMessage(getString(R.string.bind_tips2))
                .withEffect(DialogAnimation.Fadein)
                .withCancelableOnTouchOutside(false)
                .withButton1Text(getString(R.string.cancel))
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                    }
                })
                .withButton2Text(getString(R.string.sure))
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                        Intent intent = new Intent();
                        intent.setClass(RechageActivity.this, SearchBratheDeviceActivity.class);
                        intent.putExtra("capture_type", 4);
                        startActivity(intent);
                    }
                }).show();
    }

    /**
     * 显示一般消息对话框
     *
     * @param message 消息内容
     */
    private void showMessageDialog(String message) {
        // Single-button variant used to show server messages. Only button 2 is configured on the
        // shared builder here.
        tipDialog.withTitle(getString(R.string.tips))
                .withMessage(message)
                .withEffect(DialogAnimation.Fadein)
                .withCancelableOnTouchOutside(false)
                .withButton2Text(getString(R.string.i_known))
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                    }
                }).show();

    }

    /**
     * 显示自定义充值金额对话框
     */
    public void showNoNetworkDialog() {
        // Custom-amount dialog. Accepted values are whole numbers from 300 to 1000 inclusive.
        // "500" sets selectedAmount to "500", then asks for the pay modes and the bonus. "299",
        // "1001", "12.5", "abc" or an empty field throw or fail the range check, which shows
        // insert_recharge_tip2 and re-enables recharge.
        final Dialog noNetworkDialog = new Dialog(this, R.style.dialog_untran);
        View noNetworkDialogView = getLayoutInflater()
                .inflate(R.layout.recharge_account_layout, null);
        final EditText accountEdit = (EditText) noNetworkDialogView.findViewById(R.id.account_edit);
        TextView cancelText = (TextView) noNetworkDialogView.findViewById(R.id.cancel_txt);
        TextView okText = (TextView) noNetworkDialogView.findViewById(R.id.sure_txt);
        noNetworkDialog.setContentView(noNetworkDialogView);
        // Covers closing by back press or touch outside, where neither button runs, so recharge is
        // enabled again.
        noNetworkDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                rechargeButton.setEnabled(true);
            }
        });
        noNetworkDialog.show();
//        得到焦点，获取光标
        accountEdit.requestFocus();
//        延迟等待EditText获得焦点后，调出键盘
        payHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RechageActivity.toggleSoftInput2(accountEdit, RechageActivity.this);
            }
        }, 100L);
        // The dialog is stored in each button's tag so the shared-style listeners can get it back
        // from the clicked view.
        cancelText.setTag(noNetworkDialog);
        okText.setTag(noNetworkDialog);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = (Dialog) v.getTag();
                if (null != dialog) {
                    rechargeButton.setEnabled(true);
                    dialog.dismiss();
                }
            }
        });
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = (Dialog) v.getTag();
                if (null != dialog) {
                    // Dismissed before validation, so invalid input also closes the dialog and the
                    // user must press recharge again.
                    dialog.dismiss();
                    String account = accountEdit.getText().toString();
                    try {
                        int numAmount = Integer.valueOf(account);
                        if (numAmount >= 300 && numAmount <= 1000) {
                            selectedAmount = String.valueOf(numAmount);
                            queryPayModes();
                            // Both requests run at the same time, so the pay popup and the bonus
                            // tip may arrive in either order.
                            queryGivenMoney(String.valueOf(numAmount));
                        } else {
                            rechargeButton.setEnabled(true);
                            Common.showToast(RechageActivity.this, R.string.insert_recharge_tip2, Gravity.CENTER);
                        }
                    } catch (Exception e) {
                        rechargeButton.setEnabled(true);
                        Common.showToast(RechageActivity.this, R.string.insert_recharge_tip2, Gravity.CENTER);
                    }
                }
            }
        });
    }


    public static void toggleSoftInput2(View view, Context context) {
        // toggleSoftInput flips the keyboard state, showing it when hidden, through the
        // application context's InputMethodManager.
        InputMethodManager service = (InputMethodManager) context.getApplicationContext().getSystemService(context.INPUT_METHOD_SERVICE);
        service.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 向服务器请求支付宝订单信息并调起支付
     */
    private void requestPayInfo(UserInfo userInfo, String account) {
        // Without a network, recharge is re-enabled and the shared no-network dialog is shown.
        if (!Common.isNetWorkConnected(this)) {
            rechargeButton.setEnabled(true);
            Common.showNoNetworkDailog(tipDialog, this);
            return;
        }

        // The signed map holds AccID, PrjId, RechargeWay, TelPhone and totalFee with the same keys
        // and values as the form fields. The other form fields are sent unsigned.
        Map<String, String> mapToSign = new HashMap<String, String>();
        // Concatenation turns TelPhone into text whatever its field type is.
        String stringTelnum = userInfo.TelPhone + "";
        if (TextUtils.isEmpty(stringTelnum)) {
            Common.showToast(this, R.string.phonenum_null, Gravity.CENTER);
            rechargeButton.setEnabled(true);
            return;
        }

        // PrjID 0 means no device is bound, as the toast says. It returns before the loading
        // dialog is created.
        if (0 == userInfo.PrjID) {
            Common.showToast(this, "请先绑定设备后再进行充值!", Gravity.CENTER);
            return;
        }
        loadingDialog = CommonUtils.getInstance().createLoadingDialog(RechageActivity.this, "支付准备中.");


        mapToSign.put("AccID", userInfo.AccID + "");
        mapToSign.put("PrjId", userInfo.PrjID + "");
        // "2" is the code that bindPayOptions marks as the Alipay row.
        mapToSign.put("RechargeWay", "2");
        mapToSign.put("TelPhone", userInfo.TelPhone + "");
        mapToSign.put("totalFee", account + "");

        String signature = MD5Util.sign(mapToSign);

        // loginCode is sent as phone and login code joined by a comma. For example, phone 123 with
        // code abc gives "123,abc".
        FormBody body = new FormBody.Builder()
                .add("PrjId", userInfo.PrjID + "")
                .add("AccID", userInfo.AccID + "")
                .add("wxid", "0")
                .add("totalFee", account + "")
                .add("TelPhone", userInfo.TelPhone + "")
                .add("RechargeWay", "2")
                .add("loginCode", String.format("%s,%s", userInfo.TelPhone, userInfo.loginCode))
                .add("phoneSystem", "Android")
                .add("version", MyApp.versionName)
                .add("secretToken", MyApp.secretToken)
                .add("signature", signature)
                .build();
        Request request = new Request.Builder()
                .url(Common.BASE_URL + "getPayInfor2")
                .post(body)
                .build();

        // OkHttp calls back on a background thread, so every UI change is wrapped in
        // runOnUiThread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != loadingDialog) {
                            loadingDialog.dismiss();
                        }
                        rechargeButton.setEnabled(true);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread before switching, because the response
                // cannot be read from the UI runnable later.
                final String responseText = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (CommonUtils.isValidResponse(responseText)) {
                            if (null != loadingDialog) {
                                loadingDialog.dismiss();
                            }
                            final PublicAliPayInfoData payInfoData = new Gson().fromJson(responseText, PublicAliPayInfoData.class);
                            // success is compared as a string. "true" starts Alipay, and "false"
                            // shows the server's msg and re-enables recharge.
                            if (payInfoData.success.equals("true")) {
                                // PayTask.pay blocks until the Alipay UI returns, so it runs on a
                                // new thread. The result string is wrapped in PayResult and sent
                                // to payHandler as what 1, and payHandler re-enables recharge.
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(RechageActivity.this);
                                        // The second argument asks the Alipay SDK to show its own
                                        // loading view.
                                        String result = alipay.pay(payInfoData.orderStr, true);
                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = new PayResult(result);
                                        payHandler.sendMessage(msg);
                                    }
                                };
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            } else if (payInfoData.success.equals("false")) {
                                showMessageDialog(payInfoData.msg);
                                rechargeButton.setEnabled(true);
                            }
                        } else {
                            if (null != loadingDialog) {
                                loadingDialog.dismiss();
                            }
                            rechargeButton.setEnabled(true);
                        }
                    }
                });
            }
        });
    }


    private void refreshAccountInfo(final UserInfo userInfo) {
        // This balance refresh shows the no-network dialog but leaves the displayed values
        // unchanged.
        if (!Common.isNetWorkConnected(this)) {
            Common.showNoNetworkDailog(tipDialog, this);
            return;
        }

        // Uses the key PrjID here, while the pay requests send PrjId.
        FormBody body = new FormBody.Builder()
                .add("PrjID", userInfo.PrjID + "")
                .add("AccID", userInfo.AccID + "")
                .add("TelPhone", userInfo.TelPhone + "")
                .add("WXID", "0")
                .add("isOpUser", "0")
                .add("loginCode", String.format("%s,%s", userInfo.TelPhone, userInfo.loginCode))
                .add("phoneSystem", "Android")
                .add("version", MyApp.versionName)
                .add("secretToken", MyApp.secretToken)
                .build();
        Request request = new Request.Builder()
                .url(Common.BASE_URL + "accountInfo")
                .post(body)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseText = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (CommonUtils.isValidResponse(responseText)) {
                            PublicGetData publicGetData = new Gson().fromJson(responseText, PublicGetData.class);
                            // "0" carries the user JSON in data. "7" logs out through
                            // Common.logout2 with the server's message.
                            if (publicGetData.error_code.equals("0")) {
                                UserInfo accountInfo = new Gson().fromJson(publicGetData.data, UserInfo.class);
                                if (null != accountInfo) {
                                    // loginCode is copied from the previous object before saving,
                                    // so requests built from the new userInfo keep sending the
                                    // same login code.
                                    accountInfo.loginCode = userInfo.loginCode;
                                    // Persists the phone, the whole serialized user and GroupID as
                                    // is_user. commit writes synchronously on the UI thread.
                                    SharedPreferences.Editor edit = adminPrefs.edit();
                                    edit.putString("user_phone_num", "" + accountInfo.TelPhone);
                                    edit.putString("user_info", new Gson().toJson(accountInfo));
                                    edit.putInt("is_user", accountInfo.GroupID);
                                    edit.commit();
                                    // The field is replaced before refreshBalance, which reads it.
                                    RechageActivity.this.userInfo = accountInfo;
                                    refreshBalance();
                                    // Tells other subscribers that the balance changed. This
                                    // activity's own msgEvent ignores this string.
                                    EventBus.getDefault().post("monney_is_change");
                                }
                            } else if (publicGetData.error_code.equals("7")) {
                                Common.logout2(RechageActivity.this, adminPrefs, tipDialog, publicGetData.message);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取赠送的金额
     *
     * @param account 充值的金额
     */
    private void queryGivenMoney(final String account) {

        if (!Common.isNetWorkConnected(RechageActivity.this)) {
            Common.showNoNetworkDailog(tipDialog, RechageActivity.this);
            return;
        }

        // SaveMoney is the amount text: a package's package_account or the typed custom number.
        FormBody body = new FormBody.Builder()
                .add("PrjID", userInfo.PrjID + "")
                .add("SaveMoney", account)
                .add("loginCode", String.format("%s,%s", userInfo.TelPhone, userInfo.loginCode))
                .add("phoneSystem", "Android")
                .add("version", MyApp.versionName)
                .add("secretToken", MyApp.secretToken)
                .build();
        Request request = new Request.Builder()
                .url(Common.BASE_URL + "getGivenMoney")
                .post(body)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseText = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (CommonUtils.isValidResponse(responseText)) {
                            PublicGivenMoneyData publicData = new Gson().fromJson(responseText, PublicGivenMoneyData.class);
                            if (publicData.error_code.equals("0")) {
                                // A positive bonus builds an HTML tip with both amounts in red.
                                // For example, account "500" with GivenMoney 50 shows 500 and 50
                                // in red, rendered by Html.fromHtml.
                                if (publicData.GivenMoney > 0) {
                                    String sendTips = "活动说明：充 <font color='#FF0000'>" + account + "\u5143</small></font>" + " " +
                                            "送 <font color='#FF0000'>" + publicData.GivenMoney + "\u5143</small></font>";
                                    packageTipsText.setText(Html.fromHtml(sendTips));
                                    packageTipsText.setVisibility(View.VISIBLE);
                                } else {
                                    packageTipsText.setVisibility(View.GONE);
                                }
                            } else if (publicData.error_code.equals("7")) {
                                Common.logout(RechageActivity.this, adminPrefs, tipDialog);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 查询充值套餐
     */
    private void queryPackages() {

        // Without a network, any earlier loading dialog is dismissed, and the grid stays empty
        // with recharge disabled.
        if (!Common.isNetWorkConnected(RechageActivity.this)) {
            Common.showNoNetworkDailog(tipDialog, RechageActivity.this);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            return;
        }
        // PrjID 0 only shows the bind dialog. No request is sent, so recharge stays disabled.
        if (userInfo.PrjID == 0) {
            showBindDialog();
        } else {
            loadingDialog = CommonUtils.getInstance().createLoadingDialog(RechageActivity.this, "加载..");
            FormBody body = new FormBody.Builder()
                    .add("PrjID", userInfo.PrjID + "")
                    .add("TelPhone", userInfo.TelPhone + "")
                    .add("loginCode", String.format("%s,%s", userInfo.TelPhone, userInfo.loginCode))
                    .add("phoneSystem", "Android")
                    .add("version", MyApp.versionName)
                    .add("secretToken", MyApp.secretToken)
                    .build();
            Request request = new Request.Builder()
                    .url(Common.BASE_URL + "czquery")
                    .post(body)
                    .build();

            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != loadingDialog) {
                                loadingDialog.dismiss();
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String responseText = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (CommonUtils.isValidResponse(responseText)) {
                                if (null != loadingDialog) {
                                    loadingDialog.dismiss();
                                }
                                Recghangebean recghangebean = new Gson().fromJson(responseText.toString(), Recghangebean.class);
                                // All three conditions must hold. An error code other than "0" or
                                // an empty data list leaves the grid empty and recharge disabled.
                                if (recghangebean.getError_code().equals("0") && recghangebean.getData() != null && recghangebean.getData().size() > 0) {
                                    for (int i = 0; i < recghangebean.getData().size(); i++) {
                                        PackageData data = new PackageData();
                                        // package_id equals the position, so only the custom entry
                                        // added below uses -1.
                                        data.package_id = i;
                                        data.package_account = recghangebean.getData().get(i).getCzvalue();
                                        packageList.add(data);
                                    }
                                    //开放最后一个选项 自定义充值
                                    PackageData lastPackageData = new PackageData();
                                    // Both id and amount are -1. The recharge click checks the id
                                    // and routes this cell to the custom-amount dialog.
                                    lastPackageData.package_id = -1;
                                    lastPackageData.package_account = "-1";
                                    packageList.add(lastPackageData);
                                    // The first load creates the adapter. Later loads give it the
                                    // refilled list and reattach it. Both branches pre-select the
                                    // first amount.
                                    if (null == packageAdapter) {
                                        packageAdapter = new PackageAdapter(RechageActivity.this, packageList);
                                        packageGrid.setAdapter(packageAdapter);
                                        packageAdapter.selectPackage(packageList.get(0), true);
                                    } else {
                                        packageAdapter.setPackages(packageList);
                                        packageGrid.setAdapter(packageAdapter);
                                        packageAdapter.selectPackage(packageList.get(0), true);
                                    }
                                    // Shows the bonus for the pre-selected first amount right
                                    // away.
                                    queryGivenMoney(packageList.get(0).package_account);
                                    // This is where recharge is enabled for the first time.
                                    rechargeButton.setEnabled(true);
                                }
                            } else {
                                if (null != loadingDialog) {
                                    loadingDialog.dismiss();
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 查询支持的支付方式
     */
    private void queryPayModes() {
        if (!Common.isNetWorkConnected(RechageActivity.this)) {
            rechargeButton.setEnabled(true);
            Common.showNoNetworkDailog(tipDialog, RechageActivity.this);
            return;
        }

        // The project id is sent under the key PRJID in this request.
        FormBody body = new FormBody.Builder()
                .add("PRJID", userInfo.PrjID + "")
                .add("TelPhone", userInfo.TelPhone + "")
                .add("loginCode", String.format("%s,%s", userInfo.TelPhone, userInfo.loginCode))
                .add("phoneSystem", "Android")
                .add("version", MyApp.versionName)
                .add("secretToken", MyApp.secretToken)
                .build();
        Request request = new Request.Builder()
                .url(Common.BASE_URL + "getPayInforMode")
                .post(body)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rechargeButton.setEnabled(true);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseText = response.body().string();
                // An invalid body only re-enables recharge, and the return skips the parsing
                // below.
                if (!CommonUtils.isValidResponse(responseText)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rechargeButton.setEnabled(true);
                        }
                    });
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Enabled before parsing, so recharge works again whichever branch below
                        // runs.
                        rechargeButton.setEnabled(true);
                        PayType payType = new Gson().fromJson(responseText, PayType.class);
                        if (payType != null) {
                            if (payType.getError_code().equals("0")) {
                                // The mode list is copied into an array for showPayChoice. A null
                                // or empty list shows getNoSaveMessage as a toast, and a non-zero
                                // error code shows getMessage in a dialog.
                                if (payType.getRechargeWay() != null && payType.getRechargeWay().size() != 0) {
                                    List<String> rechargeWay = payType.getRechargeWay();
                                    String[] strings = new String[rechargeWay.size()];
                                    for (int i = 0; i < rechargeWay.size(); i++) {
                                        strings[i] = rechargeWay.get(i);
                                    }

                                    showPayChoice(strings);
                                } else {
                                    Toast.makeText(RechageActivity.this, payType.getNoSaveMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                showMessageDialog(payType.getMessage());
                            }
                        }
                    }
                });
            }
        });
    }


    private void showPayChoice(String[] strings) {
        // Rows are bound before the popup is shown. It opens at the bottom, full width, with a
        // background alpha of 0.7.
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        final View popupView = layoutInflater.inflate(R.layout.item_pay_chose, null);
        bindPayOptions(popupView, strings);
        payPopupWindow = new PopupDialog.PopupDialogBuilder(this)
                .setContentView(popupView)
                .setSoftInputMode(16)
                .setOutsideTouchable(true)
                .setBackgroundAlpha(0.7f)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
                .showAtLocation(popupView, Gravity.BOTTOM, 0, 0);

    }

    private void bindPayOptions(View popview, final String strings[]) {
        RelativeLayout layout_pay_1 = (RelativeLayout) popview.findViewById(R.id.layout_pay_1);//微信
        RelativeLayout layout_pay_11 = (RelativeLayout) popview.findViewById(R.id.layout_pay_11);
        RelativeLayout layout_pay_12 = (RelativeLayout) popview.findViewById(R.id.layout_pay_12);//微信小程序
        RelativeLayout layout_pay_2 = (RelativeLayout) popview.findViewById(R.id.layout_pay_2);//支付宝
        RelativeLayout layout_pay_3 = (RelativeLayout) popview.findViewById(R.id.layout_pay_3);
        RelativeLayout layout_pay_4 = (RelativeLayout) popview.findViewById(R.id.layout_pay_4);
        RelativeLayout layout_pay_cancel = (RelativeLayout) popview.findViewById(R.id.layout_pay_cancel);//取消
        final ImageView pay_chose_icon_1 = (ImageView) popview.findViewById(R.id.pay_chose_icon_1);
        final ImageView pay_chose_icon_2 = (ImageView) popview.findViewById(R.id.pay_chose_icon_2);
        final ImageView pay_chose_icon_3 = (ImageView) popview.findViewById(R.id.pay_chose_icon_3);
        final ImageView pay_chose_icon_4 = (ImageView) popview.findViewById(R.id.pay_chose_icon_4);
        // 按服务器返回的支付方式编号显示对应选项
        for (int i = 0; i < strings.length; i++) {
            if (strings[i].equals("100"))
            {
                layout_pay_1.setVisibility(View.VISIBLE);
            } else if (strings[i].equals("81"))
            {
                layout_pay_11.setVisibility(View.VISIBLE);
            } else if (strings[i].equals("12"))//微信小程序
            {
                layout_pay_12.setVisibility(View.VISIBLE);
            } else if (strings[i].equals("8"))
            {
                layout_pay_3.setVisibility(View.VISIBLE);
            } else if (strings[i].equals("9"))
            {
                layout_pay_4.setVisibility(View.VISIBLE);
            } else if (strings[i].equals("2"))//支付宝
            {
                layout_pay_2.setVisibility(View.VISIBLE);
            }
        }

        // One listener serves every row. Only 100, 12 and 2 start a payment, and each uses
        // selectedAmount. 81 does nothing, 8 and 9 only show their check icon, and cancel falls
        // through. The popup is dismissed after any click.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.layout_pay_1)//微信
                {
                    pay_chose_icon_1.setVisibility(View.VISIBLE);
                    requestWxPay(selectedAmount);
                } else if (v.getId() == R.id.layout_pay_11) {
                    // 不做处理
                } else if (v.getId() == R.id.layout_pay_12) {
//                    微信小程序
                    launchMiniProgramPay();
                } else if (v.getId() == R.id.layout_pay_2)//支付宝
                {
                    pay_chose_icon_2.setVisibility(View.VISIBLE);
                    requestPayInfo(userInfo, selectedAmount);
                } else if (v.getId() == R.id.layout_pay_3)
                {
                    pay_chose_icon_3.setVisibility(View.VISIBLE);
                } else if (v.getId() == R.id.layout_pay_4)
                {
                    pay_chose_icon_4.setVisibility(View.VISIBLE);
                }

                // Runs for every row, including the ones that do nothing.
                payPopupWindow.dismiss();
            }

        };

        layout_pay_1.setOnClickListener(clickListener);
        layout_pay_2.setOnClickListener(clickListener);
        layout_pay_3.setOnClickListener(clickListener);
        layout_pay_4.setOnClickListener(clickListener);
        layout_pay_11.setOnClickListener(clickListener);
        layout_pay_12.setOnClickListener(clickListener);
        layout_pay_cancel.setOnClickListener(clickListener);
        // The popup now drives the next step, so recharge is usable again even if the popup is
        // closed without a choice.
        rechargeButton.setEnabled(true);
    }

    /*
     微信小程序支付
     */
    private void launchMiniProgramPay() {

        // Builds the query string for the mini program page. For example, selectedAmount "500"
        // gives a path beginning "pages/APPGoCharge/APPGoCharge?totalFee=500&TelPhone=", followed
        // by PrjId, AccID, RechargeWay 12 and the comma-joined loginCode.
        StringBuffer goStringBuffer = new StringBuffer()
                .append("totalFee=" + selectedAmount)
                .append("&TelPhone=" + userInfo.TelPhone)
                .append("&PrjId=" + userInfo.PrjID)
                .append("&AccID=" + userInfo.AccID)
                .append("&RechargeWay=" + "12")
                .append("&loginCode=" + userInfo.TelPhone + "," + userInfo.loginCode);
        // The WeChat API is created with APP_ID and signature checking on, and registered before
        // the request is sent.
        wxApi = WXAPIFactory.createWXAPI(this, Common.APP_ID, true);
        wxApi.registerApp(Common.APP_ID);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.path = "pages/APPGoCharge/APPGoCharge?" + goStringBuffer.toString();
        req.miniprogramType = 0;
        // Sent on the UI thread with no server call first. Nothing here reports back whether the
        // payment happened.
        wxApi.sendReq(req);

    }


    private void requestWxPay(String account) {
        // Without a network this returns early, and recharge stays as bindPayOptions left it,
        // which is enabled.
        if (!Common.isNetWorkConnected(this)) {
            Common.showNoNetworkDailog(tipDialog, this);
            return;
        }

        // The API is created with a null app id and then registered under APP_ID before any
        // request.
        wxApi = WXAPIFactory.createWXAPI(RechageActivity.this, null);
        wxApi.registerApp(Common.APP_ID);

        // Signs the same five fields as requestPayInfo, with RechargeWay "5". The only caller
        // passes selectedAmount, so the signed totalFee matches the posted one.
        Map<String, String> mapToSign = new HashMap<>();
        mapToSign.put("AccID", userInfo.AccID + "");
        mapToSign.put("PrjId", userInfo.PrjID + "");
        mapToSign.put("RechargeWay", "5");
        mapToSign.put("TelPhone", userInfo.TelPhone + "");
        mapToSign.put("totalFee", account);

        String signature = MD5Util.sign(mapToSign);

        FormBody body = new FormBody.Builder()
                .add("wxid", "0")
                .add("RechargeWay", "5")
                .add("totalFee", selectedAmount + "")
                .add("TelPhone", userInfo.TelPhone + "")
                .add("PrjId", userInfo.PrjID + "")
                .add("AccID", userInfo.AccID + "")
                .add("loginCode", String.format("%s,%s", userInfo.TelPhone, userInfo.loginCode))
                .add("phoneSystem", "Android")
                .add("version", MyApp.versionName)
                .add("secretToken", MyApp.secretToken)
                .add("signature", signature)
                .build();
        // The server answers with the fields WeChat needs for an app payment.
        Request request = new Request.Builder()
                .url(Common.BASE_URL + "wxDemoOrderConfir")
                .post(body)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rechargeButton.setEnabled(true);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Parsing and wxApi.sendReq run on the OkHttp callback thread. Only the error
                // dialog is moved to the UI thread.
                final String responseText = response.body().string();
                PayReq request = new PayReq();
                final WXPayInfo payInfo = new Gson().fromJson(responseText, WXPayInfo.class);
                if (payInfo != null) {
                    // The error code is an int here, unlike the string codes in the other
                    // responses. A value of 0 copies the server's signed fields into PayReq
                    // unchanged.
                    if (payInfo.getError_code() == 0) {
                        request.appId = payInfo.getAppId();
                        request.partnerId = payInfo.getPartnerid();
                        request.prepayId = payInfo.getPrepayid();
                        request.nonceStr = payInfo.getNonceStr();
                        request.timeStamp = payInfo.getTimeStamp();
                        request.packageValue = payInfo.getPackages();
                        request.sign = payInfo.getPaySign();
                        // The payment outcome comes back only as a "wx_pay_success" EventBus
                        // event, which msgEvent turns into an account refresh.
                        wxApi.sendReq(request);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showMessageDialog(payInfo.getMsg());
                                rechargeButton.setEnabled(true);
                            }
                        });
                    }
                }

            }
        });
    }


    /**
     * Created during construction on the main thread, so handleMessage runs on the main looper.
     * That lets it touch views after the Alipay thread finishes.
     */
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Re-enabled whatever the Alipay outcome, since this is the end of that flow.
                    rechargeButton.setEnabled(true);
                    PayResult payResult = (PayResult) msg.obj;
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Common.showToast(RechageActivity.this, R.string.zhifubao_pay_seccess, Gravity.BOTTOM);
                        // A successful payment reloads the account from the server instead of
                        // adjusting the shown balance locally.
                        refreshAccountInfo(userInfo);

                    } else {
                        // "8000" gets the zhifubao_pay_process toast without a refresh. Any other
                        // status gets the failure toast.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Common.showToast(RechageActivity.this, R.string.zhifubao_pay_process, Gravity.CENTER);
                        } else {
                            Common.showToast(RechageActivity.this, R.string.zhifubao_pay_failed, Gravity.CENTER);
                        }

                    }
                    break;
            }
        }
    };
}
