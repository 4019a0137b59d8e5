/*
 * Starts a payment in the bank's own app when BankABCCaller reports it installed, and otherwise
 * opens a web payment page in WebViewActivity. It then turns the outcome into a notification or a
 * server-side result check. goToPay stores the context, app id and account code, and registers a
 * local broadcast receiver before either launch path. The receiver listens for two actions, one
 * for the app result and one for the web page result. It unregisters itself on whichever arrives
 * first and uses the stored values and the saved business number to continue.
 */
package net.drarara.pay.paymethod;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.example.caller.BankABCCaller;

import net.drarara.pay.PayResultNotifier;
import net.drarara.pay.common.NCPPayResultStatus;
import net.drarara.pay.paymethod.base.PayMethodBase;
import net.drarara.pay.utils.LogUtil;
import net.drarara.pay.utils.PayPrefs;
import net.drarara.pay.webview.WebViewActivity;

/**
 * 农行支付
 */
public class ABCPay extends PayMethodBase {

    /**
     * Kept from goToPay so the receiver can pass them to checkPayResult once a result broadcast
     * arrives.
     */
    private String appId;
    private String accCode;
    // 收到广播后用于取消注册和查询结果
    private Context context;


    @Override
    public void goToPay(Context context, String result, String appId, String accCode) {
        LogUtil.d("调起农行支付 payParamStr = " + result);
        this.appId = appId;
        this.accCode = accCode;
        this.context = context;
        // 注册农行支付结果广播接收者
        AbcPayResultReceiver receiver = new AbcPayResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("net.drarara.pay.abc.pay.action");
        filter.addAction(WebViewActivity.ACTION_PAY_RESULT);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        LogUtil.d("注册农行支付结果广播");
        //掌银唤起参数
        JSONObject jObject = JSONObject.parseObject(result);
        // The server result must be a JSON object. TOKEN is used for the app launch, and
        // request_content is the web fallback URL.
        String token = jObject.getString("TOKEN");
        String wapPayUrl = jObject.getString("request_content");
        LogUtil.d("activity name ：" + "net.drarara.pay.ABCPayResultActivity");
        // The context must be an Activity, because both the app launch and startActivityForResult
        // need one. Any other context throws ClassCastException here.
        Activity activity = (Activity) context;
        if (BankABCCaller.isBankABCAvaiable(activity)) {//判断是否安装农行掌银
            LogUtil.d("已安装农行掌银客户端，调起农行掌银 TokenID=" + token);
            BankABCCaller.startBankABC(activity,  //当前activity的引用
                    context.getPackageName(),  //应用的包名
                    "net.drarara.pay.ABCPayResultActivity", //回调时返回的页面
                    "pay",   //支付
                    token); //唤起掌银参数
        } else {
            // 跳转到农行自己的wap支付页面
            if (TextUtils.isEmpty(wapPayUrl)) {
                // With no page URL there is nothing to launch. The receiver is removed first so it
                // does not stay registered, and then ABCPAY_URL_ERROR is reported.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
                PayResultNotifier.sendResult(context, NCPPayResultStatus.ABCPAY_URL_ERROR, null);
                return;
            }
            LogUtil.d("打开农行wap支付页面");
            // Request code 3333 is only passed to startActivityForResult. The receiver below
            // handles the page's outcome through ACTION_PAY_RESULT.
            activity.startActivityForResult(WebViewActivity.newGetIntent(context, wapPayUrl), 3333);
        }
    }

    // 农行支付结果广播接收者
    class AbcPayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.d("收到支付结果广播 action=" + action);
            if ("net.drarara.pay.abc.pay.action".equals(action)) {
                // 支付结果
                LocalBroadcastManager.getInstance(ABCPay.this.context).unregisterReceiver(this);
                String result = intent.getStringExtra("abc_pay_extra_data");
                LogUtil.d("收到农行支付结果广播数据：Result=" + result);

                String STT = "";
                String Msg = "";
                if (!TextUtils.isEmpty(result)) {
                    // The result is split into &-separated pairs. For example, STT=0000&Msg=ok
                    // gives STT 0000 and Msg ok. A pair that contains STT anywhere is tested
                    // first, so it takes precedence over Msg.
                    String[] str = result.trim().split("&");
                    for (int i = 0; i < str.length; i++) {
                        if (str[i].contains("STT")) {
                            STT = str[i].replace("STT=", "").trim();
                        } else if (str[i].contains("Msg")) {
                            Msg = str[i].replace("Msg=", "").trim();
                        }
                    }
                }
                LogUtil.d("STT=" + STT + " Msg=" + Msg);
                // An empty or unlisted STT reaches default and returns without sending anything.
                // 9999 reports a cancel, PA500401 reports a repeat-payment error, and 0000 starts
                // a server check of the stored business number.
                switch (STT) {
                    case "9999":
                        LogUtil.d("9999--支付取消");
                        PayResultNotifier.sendResult(ABCPay.this.context, NCPPayResultStatus.PAYERROR_BYCANCEL, null);
                        break;

                    case "PA500401":
                        LogUtil.d("PA500401---" + Msg);
                        PayResultNotifier.sendResult(ABCPay.this.context, NCPPayResultStatus.ABCPAY_AGAIN_ERROR, null);
                        return;

                    case "0000":
                        LogUtil.d("0000--支付成功");
                        String businessNo = PayPrefs.get(ABCPay.this.context, "xq_drarara_pay_businessno");
                        checkPayResult(ABCPay.this.context, businessNo, ABCPay.this.appId, ABCPay.this.accCode, true);
                        break;

                    default:
                        return;
                }
            } else if (WebViewActivity.ACTION_PAY_RESULT.equals(action)) {
                // 农行wap支付结果回调
                LocalBroadcastManager.getInstance(ABCPay.this.context).unregisterReceiver(this);
                String state = intent.getStringExtra(WebViewActivity.EXTRA_PAY_STATE);
                // State 1 checks with true and state 2 with false as the last checkPayResult
                // argument. Any other state sends nothing, although the receiver is already
                // unregistered.
                String businessNo = PayPrefs.get(context, "xq_drarara_pay_businessno");
                if ("1".equals(state)) {
                    LogUtil.d("ABCPay", ",查询支付结果BUSINESS_NO:" + businessNo);
                    checkPayResult(ABCPay.this.context, businessNo, ABCPay.this.appId, ABCPay.this.accCode, true);
                } else if ("2".equals(state)) {
                    checkPayResult(ABCPay.this.context, businessNo, ABCPay.this.appId, ABCPay.this.accCode, false);
                }
            }
        }
    }
}
