/*
 * Hosts a single payment. open starts it for a result with a JSON string, onCreate optionally
 * verifies the account token on a background thread, and pay picks a PayMethod from gateway_type,
 * checks it is usable and calls pay with pay_params. The method's callback sets RESULT_OK with its
 * message under data and finishes. Unusable or unknown methods and exceptions show a toast and
 * finish. onActivityResult forwards results of screens opened from here as broadcasts, chosen by
 * request code. checkUsable lets callers query a gateway without starting the activity, and the
 * static wxPayUsed flag is set by each getPayMethod call and read by onResume.
 */
package net.drarara.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import net.drarara.pay.business.AccountManager;
import net.drarara.pay.common.NCPPayResp;
import net.drarara.pay.common.NCPPayResultStatus;
import net.drarara.pay.paymethod.BestPay;
import net.drarara.pay.paymethodnew.PayMethod;
import net.drarara.pay.paymethodnew.ResultCallback;
import net.drarara.pay.paymethodnew.VirtualCardPay;
import net.drarara.pay.paymethodnew.WXPay;
import net.drarara.pay.paymethodnew.WmxyWalletPay;
import net.drarara.pay.utils.LogUtil;
import net.drarara.pay.utils.ThreadUtil;

public class DraraRaPayActivity extends Activity {

    /**
     * Set in onStop and never cleared. Together with wxPayUsed it makes the next onResume close
     * the screen.
     */
    private boolean isStopped = false;

    /**
     * Static, so it holds the result of the last getPayMethod call across instances, including
     * calls made through checkUsable.
     */
    private static boolean wxPayUsed = false;

    /**
     * 是否可用
     *
     * @param payType 支付方式
     * @return 错误码\错误信息
     */
    public static NCPPayResp checkUsable(Context context, String payType) {
        // An unknown type yields PAYPAY_UNSUPPORT. The status message fills both message fields
        // and the last field is left empty.
        PayMethod payMethod = getPayMethod(payType);
        if (payMethod != null) {
            payMethod.setContext(context);
            NCPPayResultStatus resultStatus = payMethod.checkUsable();
            return new NCPPayResp(resultStatus.errCode(), resultStatus.errMsg(),resultStatus.errMsg(),"");
        } else {
            return new NCPPayResp(NCPPayResultStatus.PAYPAY_UNSUPPORT.errCode(), NCPPayResultStatus.PAYPAY_UNSUPPORT.errMsg(), NCPPayResultStatus.PAYPAY_UNSUPPORT.errMsg(),"");
        }
    }

    /**
     * 获取支付方式实现
     *
     * @param payType 支付方式
     * @return 支付实现
     */
    private static PayMethod getPayMethod(String payType) {
        // Reset first, so a lookup for any other type clears a flag left by an earlier WeChat
        // lookup.
        wxPayUsed = false;
        // Gateway types are matched by prefix and collapsed to a map key, e.g. wxpay_app becomes
        // wxpay and constructionbank_x becomes wappay. Codes such as 0901 or 1602 are not
        // rewritten and must match a key exactly.
        if (payType.startsWith("wxpay")) {
            payType = "wxpay";
            wxPayUsed = true;
        } else if (payType.startsWith("mobilehb")) {
            payType = "mobilehb";
        } else if (payType.startsWith("bestpay")) {
            payType = "bestpay";
        } else if (payType.startsWith("alipay")) {
            payType = "alipay";
        } else if (payType.startsWith("h5pay_cmbcnc")) {
            payType = "h5pay_cmbcnc";
        } else if (payType.startsWith("wappay") || payType.startsWith("constructionbank")) {
            payType = "wappay";
        } else if (payType.startsWith("1002")) {
            payType = "ccbDragonPay";
        }

        // A type that matches no key gets null here, which the isEmpty check treats like an empty
        // name.
        String methodClsStr = initPayMethod().get(payType);

        LogUtil.d("DraraRaPayActivity","初始化支付实现类--->" + methodClsStr);
        if (!TextUtils.isEmpty(methodClsStr)) {
            try {
                // Each call builds a new instance by reflection through the no-argument
                // constructor. A missing class or failed construction is printed and ends in null,
                // which callers report as unsupported.
                return (PayMethod) Class.forName(methodClsStr).newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 初始化支付方式
     *
     * @return 支持的支付方式
     */
    private static Map<String, String> initPayMethod() {
        // Rebuilt on every lookup. The values are fully qualified class names handed to
        // Class.forName.
        Map<String, String> payMethods = new HashMap<>();
        payMethods.put("wxpay", "net.drarara.pay.paymethodnew.WXPay");         //微信支付
        payMethods.put("bestpay", "net.drarara.pay.paymethodnew.BestPay");     //翼支付
        payMethods.put("mobilehb", "net.drarara.pay.paymethodnew.MHBPay");     //和包支付
        payMethods.put("alipay", "net.drarara.pay.paymethodnew.AliPay");       //支付宝
        payMethods.put("h5pay_cmbcnc", "net.drarara.pay.paymethodnew.CMBPay"); //招行支付
        payMethods.put("wappay", "net.drarara.pay.paymethodnew.WapPay");       //wap 支付
        payMethods.put("ccbDragonPay", "net.drarara.pay.paymethodnew.CCBDragonPay"); //建行龙支付
        payMethods.put("0901", "net.drarara.pay.paymethodnew.WmxyWalletPay"); //钱包支付
        payMethods.put("1301", "net.drarara.pay.paymethodnew.VirtualCardPay"); //虚拟卡支付
        payMethods.put("1802", "net.drarara.pay.paymethodnew.UPPay"); //银联
        payMethods.put("1501", "net.drarara.pay.paymethodnew.ABCPay"); //农行
        payMethods.put("1203", "net.drarara.pay.paymethodnew.ICBCPay"); //工行
        payMethods.put("1602", "net.drarara.pay.paymethodnew.CmbAppPay"); //招行app 支付
        return payMethods;
    }

    /**
     * 启动参数
     *
     * @param activity 发起页面
     * @param arg_pay  支付参数
     * @param reqCmd   请求码
     */
    public static void open(Activity activity, String arg_pay, int reqCmd) {
        Intent intent = new Intent(activity, DraraRaPayActivity.class);
        intent.putExtra("arg_pay", arg_pay);
        // The caller's reqCmd comes back to its onActivityResult, and on success the result intent
        // carries the method's message under data.
        activity.startActivityForResult(intent, reqCmd);
    }

    private void pay() {
        String arg_pay = getIntent().getStringExtra("arg_pay");

        LogUtil.d("DraraRaPayActivity", "Activity接收参数：" + arg_pay);
        try {
            // arg_pay must be a JSON object holding gateway_type and pay_params. A missing or
            // malformed value ends in the catch below with the exception toast.
            JSONObject jsonObject = JSON.parseObject(arg_pay);
            String pay_params = jsonObject.getString("pay_params");
            PayMethod payMethod = getPayMethod(jsonObject.getString("gateway_type"));
            String msg = "";
            if (payMethod != null) {
                LogUtil.d("DraraRaPayActivity", "找到支付方式实现类");
                payMethod.setContext(this);
                NCPPayResultStatus status = payMethod.checkUsable();
                if (status == NCPPayResultStatus.SUCCESS) {
                    LogUtil.d("DraraRaPayActivity", "支付方式可用");
                    // Within pay, this callback is the only place that sets a result, always
                    // RESULT_OK with the method's message. The other exits here finish without
                    // one, so the caller sees RESULT_CANCELED.
                    payMethod.setResultCallback(new ResultCallback() {
                        @Override
                        public void onResult(String msg) {
                            LogUtil.d("DraraRaPayActivity", "回调结果：" + msg);
                            Intent intent = new Intent();
                            intent.putExtra("data", msg);
                            DraraRaPayActivity.this.setResult(RESULT_OK, intent);
                            DraraRaPayActivity.this.finish();
                        }
                    });
                    payMethod.pay(pay_params);
                    // Returns so the activity stays open while the payment runs. After this, only
                    // the callback, a back press or onResume close it.
                    return;
                }
                LogUtil.d("DraraRaPayActivity", "支付方式不可用");
                msg = status.errMsg();
            } else {
                LogUtil.d("DraraRaPayActivity", "未找到支付方式实现类");
                msg = NCPPayResultStatus.PAYPAY_UNSUPPORT.errMsg();
            }

            showToast(msg);
            finish();
        } catch (Exception e) {
            LogUtil.d("DraraRaPayActivity", "出现异常：" + e.getMessage());
            e.printStackTrace();
            showToast(NCPPayResultStatus.PAY_EXCEPTION.errMsg());
            finish();
        }
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The raw resultCode is sent with a global sendBroadcast here, unlike the local broadcast
        // used in the last branch.
        if (requestCode == 1000) {  //翼支付
            LogUtil.d("xq_drarara_pay", "DraraRaPayActivity,翼支付结果回调code:" + resultCode);
            Intent intent = new Intent();
            intent.putExtra(BestPay.ReceiverExtraName, resultCode);
            intent.setAction(BestPay.ReceiverActionName);
            sendBroadcast(intent);
        } else if (requestCode == 4) { //钱包支付回调
            WmxyWalletPay.sendResultBroadcast(this, resultCode, data);
        } else if (requestCode == 5) {  //虚拟卡支付回调
            VirtualCardPay.sendResultBroadcast(this, resultCode, data);
        } else if (requestCode == 3333 && data == null) { //农行wap支付页面未支付就返回
            PayResultNotifier.sendResult(this, NCPPayResultStatus.PAYERROR_BYCANCEL, null);
        } else {
            // Any other result is forwarded only when it carries pay_result, whose string goes out
            // as uppay_extra_data on a local broadcast.
            if(data == null || !data.hasExtra("pay_result")) return;
            Intent intent = new Intent();
            intent.setAction("net.drarara.pay.uppay.action");
            intent.putExtra("uppay_extra_data", data.getExtras().getString("pay_result"));
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    @Override
    public void onBackPressed() {
        LogUtil.d("DraraRaPayActivity", "onBackPressed");
        // Back just closes the screen, so the caller gets RESULT_CANCELED unless a callback
        // already set a result.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Token checking is on only after DrararaPay.initAccount. verifyToken runs off the main
        // thread, and pay is posted back to the UI thread because it shows toasts and starts the
        // payment.
        if (DrararaPay.isCheckToken()){
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        AccountManager accountManager = new AccountManager(DraraRaPayActivity.this);
                        if (accountManager.verifyToken("0")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pay();
                                }
                            });
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached when verification returns false or throws. The caller then gets
                    // RESULT_OK with data change_user_failure instead of a payment result.
                    Intent intent = new Intent();
                    intent.putExtra("data", "change_user_failure");
                    DraraRaPayActivity.this.setResult(RESULT_OK, intent);
                    DraraRaPayActivity.this.finish();
                }
            });
        }else {
            pay();
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.d("DraraRaPayActivity", "关闭窗口。");
        try {
            // Unregisters the WeChat receiver only while the flag says it is still registered.
            // Exceptions are logged so teardown still reaches super.onDestroy.
            if (!WXPay.isUnregister && WXPay.sReceiver != null) {
                LogUtil.d("xq_drarara_pay","DraraRaPayActivity,注销微信支付结果回调广播");
                unregisterReceiver(WXPay.sReceiver);
            }
        } catch (Exception e) {
            LogUtil.d("DraraRaPayActivity","DraraRaPayActivity,注销广播发生异常:"+e.getMessage());
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        LogUtil.d("xq_drarara_pay", "DraraRaPayActivity,onResume isStop="+isStopped);
        // Returning after the screen was stopped closes it when the last lookup was WeChat. For
        // other methods the screen stays open and waits for their callback.
        if (isStopped && wxPayUsed) {
            LogUtil.d("xq_drarara_pay", "DraraRaPayActivity,onResume finish");
            finish();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        isStopped = true;
        LogUtil.d("xq_drarara_pay", "DraraRaPayActivity,onStop ");
        super.onStop();
    }
}
