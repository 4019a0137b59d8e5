/*
 * Static entry point for the payment SDK. It keeps a shared Context, a domain override and mode
 * flags, and starts one of three payment screens for a result. The three-argument sendPay picks
 * PayNoViewActivity when the order JSON names both gateway_id and gateway_type, and
 * PayMainActivity otherwise. The four-argument version routes payType 1 to PayNewActivity.
 * initAccount turns on the token check that DraraRaPayActivity reads, and methods that read
 * resources use mContext, so initAccount, sendPay or openWallet must have run first.
 */
package net.drarara.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import net.drarara.pay.business.AccountManager;
import net.drarara.pay.lib.R;
import net.drarara.pay.utils.LogUtil;

import org.json.JSONObject;

/**
 * 支付入口
 */
public class DrararaPay {

    /**
     * 传入订单参数时，userData的key
     */
    public static String NCPPayIntentExtraOrderParam = "xq_pay_order_param_json";

    /**
     * 支付回调时，userData的key
     */
    public static String NCPPayIntentExtraResult = "xq_drarara_payresult";

    /**
     * 设置支付Domain
     */
    public static void setPaymentDomain(String newPd){
        // An empty or null value resets to the default instead of being stored.
        payDomain = TextUtils.isEmpty(newPd) ? defaultPayDomain() : newPd;
    }

    /**
     * 获取支付Domain
     */
    public static String getPayDomain(){
        // Falls back on every call while no override is set, so the result follows the system
        // property each time.
        if (TextUtils.isEmpty(payDomain)){
            return defaultPayDomain();
        }
        return payDomain;
    }

    /**
     * 默认支付Domain：系统属性 xq_drarara_pay_domain，未设置时取资源中的值
     */
    private static String defaultPayDomain(){
        // The system property wins over the string resource. The resource lookup uses mContext,
        // which must already be set.
        return System.getProperty("xq_drarara_pay_domain", mContext.getResources().getString(R.string.xq_drarara_pay_domain));
    }

    public static String getPayKey(){
        return mContext.getResources().getString(R.string.xq_drarara_pay_key);
    }

    /**
     * Holds the last Context passed to the entry methods; sendPay casts it to Activity.
     */
    private static Context mContext;
    private static String payDomain;
    private static String payKey;

    /**
     * 初始化账户信息
     * @param ct
     * @param accountName 账户名
     * @return
     */
    public static boolean initAccount(Context ct, String accountName) {
        // Enables token checking for all later payments in this process, whatever
        // AccountManager.init returns. clearAccount does not reset it.
        mContext = ct;
        isCheckToken = true;
        return AccountManager.init(ct, accountName);
    }

    /**
     * 清除账户信息
     * @param ct
     */
    public static void clearAccount(Context ct) {
        AccountManager.clear(ct);
        return;
    }

    public static void sendPay(Context ct, String orderPara, int reqCmd) {
        LogUtil.d(TAG,"<---------------进入支付SDK--------------->");
        mContext = ct;
        // Marks the legacy flow; the four-argument overload sets this to true for payType 1.
        isNewPayment = false;
        boolean noPayView = false;
        try {
            JSONObject jsonObject = new JSONObject(orderPara);
            // Both keys must be present with non-empty strings. For example,
            // {"gateway_id":"7","gateway_type":"wxpay"} skips the selection page, while a missing
            // or empty key, or unparseable JSON, shows it.
            if (
                jsonObject.has("gateway_id") &&
                jsonObject.getString("gateway_id") != null &&
                !jsonObject.getString("gateway_id").equals("") &&
                jsonObject.has("gateway_type") &&
                jsonObject.getString("gateway_type") != null &&
                !jsonObject.getString("gateway_type").equals("")
            ) {
                noPayView = true;
            } else {
                noPayView = false;
            }
        } catch (Exception e) {
            noPayView = false;
            LogUtil.d("xq_drarara_pay",TAG+",判断支付模式发生异常--->"+e.getMessage());
            e.printStackTrace();
        }
        Intent intent = new Intent();
        Bundle bundleObject = new Bundle();
        // The raw order string is passed through unchanged under NCPPayIntentExtraOrderParam for
        // either screen.
        bundleObject.putString(NCPPayIntentExtraOrderParam,orderPara);
        intent.putExtras(bundleObject);
        if (noPayView) {
            LogUtil.d("xq_drarara_pay",TAG+",支付模式判断结束--->无支付方式页面");
            intent.setClass(ct, PayNoViewActivity.class);
        } else {
            LogUtil.d("xq_drarara_pay",TAG+",支付模式判断结束--->有支付方式页面");
            intent.setClass(ct, PayMainActivity.class);
        }
        LogUtil.d("xq_drarara_pay",TAG+",开始启动支付页面--->");
        ((Activity)ct).startActivityForResult(intent,reqCmd);
    }

    private static String TAG = "NewCapPay";
    private static boolean isNewPayment;
    public static boolean isNewPayment() { return isNewPayment; }

    /**
     *
     * @param ct 实现类的activity
     * @param orderPara 订单的json格式
     * @param payType 启动的类型：空表示启动原有的支付SDK,1 表示启动新SDK
     * @param reqCmd
     */
    public static void sendPay(Context ct, String orderPara, String payType, int reqCmd) {
        LogUtil.d(TAG,"<---------------进入支付SDK--------------->");
        mContext = ct;
        // An empty payType falls back to the legacy overload, which also sets isNewPayment to
        // false. Any value other than 1 starts nothing.
        if (TextUtils.isEmpty(payType)) {
            sendPay(ct,orderPara,reqCmd);
            return;
        } else if ("1".equals(payType)) {
            // Sets isNewPayment and launches PayNewActivity with the same order extra. The launch
            // is followed by overridePendingTransition(0, 0), so no transition animation plays.
            isNewPayment = true;
            Intent intent = new Intent();
            Bundle bundleObject = new Bundle();
            bundleObject.putString(NCPPayIntentExtraOrderParam,orderPara);
            intent.putExtras(bundleObject);
            intent.setClass(ct, PayNewActivity.class);
            LogUtil.d("xq_drarara_pay","开始启动支付页面-新支付平台------>");
            ((Activity)ct).startActivityForResult(intent,reqCmd);
            ((Activity)ct).overridePendingTransition(0, 0);
        } else {
            return;
        }
    }

    private static boolean isCheckToken = false;
    public static boolean isCheckToken(){
        return isCheckToken;
    }

    /**
     * 返回SDK版本
     */
    public static String getVersion() {
        return "v1.17";
    }

    public static void openWallet(Context context,String url){
        // An empty url does nothing, and the context is not stored either.
        if (TextUtils.isEmpty(url)){
            return;
        }
        mContext = context;
        net.drarara.pay.webview.WebViewActivity.open(context,"",url);
    }

    /**
     * 设置log模式。
     *
     * @param open
     */
    public static void setLogEnable(boolean open) {
        LogUtil.setDebug(open);
    }
}
