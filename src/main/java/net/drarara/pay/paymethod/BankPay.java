/*
 * Launches no payment screen of its own. It reads businessno from the server JSON, stores it in
 * PayPrefs and immediately asks the server for the payment result through checkPayResult, with
 * false as the last argument.
 */
package net.drarara.pay.paymethod;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import net.drarara.pay.paymethod.base.PayMethodBase;
import net.drarara.pay.utils.LogUtil;
import net.drarara.pay.utils.PayPrefs;

/**
 * 银行支付
 */
public class BankPay extends PayMethodBase{

    private final  String tag = BankPay.class.getSimpleName();
    public Context context;

    @Override
    public void goToPay(Context context, String result, String appId,String accCode) {
        this.context=context;

        LogUtil.d("xq_drarara_pay",tag + ",BankPay goToPay-->payParamStr:" + result + ",appid:" + appId + ",acccode:" + accCode);

        // The result string must parse as a JSON object.
        JSONObject jObject = JSONObject.parseObject(result);
        String businessNo = jObject.getString("businessno");
        PayPrefs.put(context, "xq_drarara_pay_businessno", businessNo);
        checkPayResult(context,businessNo,appId, accCode,false);
    }
}
