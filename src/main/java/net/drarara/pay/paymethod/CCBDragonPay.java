/*
 * Launches a CCB payment through CcbMorePay using the DragonPayParam string nested inside the
 * server JSON's ccb_params, and handles the SDK's callback. On failure it shows the message in a
 * Toast and reports PAYFAIL. On success it logs each returned entry and asks the server for the
 * result of the stored business number.
 */
package net.drarara.pay.paymethod;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ccb.ccbnetpay.CcbMorePay;
import com.ccb.ccbnetpay.message.CcbPayResultListener;

import java.util.Iterator;
import java.util.Map;

import net.drarara.pay.PayResultNotifier;
import net.drarara.pay.common.NCPPayResultStatus;
import net.drarara.pay.paymethod.base.PayMethodBase;
import net.drarara.pay.utils.LogUtil;
import net.drarara.pay.utils.PayPrefs;

/**
 * 调起 建行 支付
 */
public class CCBDragonPay extends PayMethodBase {
    protected final String tag = CCBDragonPay.class.getSimpleName();

    private Context context;
    private String appId;
    private String accCode;

    /**
     * 建行龙支付回调
     * */
    CcbPayResultListener payResultListener = new CcbPayResultListener() {
        @Override
        public void onFailed(String msg) {
            LogUtil.d(tag, "建行龙支付 失败 --" + msg);
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    PayResultNotifier.sendResult(context, NCPPayResultStatus.PAYFAIL, msg,null);
        }

        @Override
        public void onSuccess(Map<String, String> m) {
            LogUtil.d(tag, "建行龙支付 成功 --" + m);
            // Entries are only logged. The success outcome is decided by checkPayResult on the
            // stored business number.
            Iterator<Map.Entry<String, String>> iterator = m.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                LogUtil.d(tag, "key --" + key + "  value --" + value);
            }
            String businessNo = PayPrefs.get(context, "xq_drarara_pay_businessno");
            checkPayResult(context,businessNo,appId, accCode,false);

        }
    };

    @Override
    public void goToPay(Context context, String payParamStr, String appId, String accCode) {
        this.context=context;
        this.appId=appId;
        this.accCode=accCode;

        LogUtil.d("xq_drarara_pay",tag + ",CCBDragon goToPay-->payParamStr:" + payParamStr + ",appid:" + appId + ",acccode:" + accCode);
        JSONObject jObject = JSONObject.parseObject(payParamStr);
        // business_no is stored only when present and non-empty. Otherwise onSuccess checks
        // whatever value PayPrefs already holds under that key.
        if (!TextUtils.isEmpty(jObject.getString("business_no"))) {
            PayPrefs.put(context, "xq_drarara_pay_businessno", jObject.getString("business_no"));
        }
        // 获取 ccb_params 中的龙支付参数
        JSONObject jsonObject1 = JSONObject.parseObject(jObject.getString("ccb_params"));
        // ccb_params arrives as a JSON string inside the result, so it is parsed a second time to
        // reach DragonPayParam.
        String payParam = jsonObject1.getString("DragonPayParam");
        LogUtil.d(tag,"调起建行龙支付，参数：" + payParam);
        // The listener is a field created with the instance, so its callbacks read context, appId
        // and accCode as set just above.
        CcbMorePay.getInstance().pay((Activity) this.context,
                    payParam, payResultListener);
        LogUtil.d(tag,"调起建行支付界面，结束");
    }
}
