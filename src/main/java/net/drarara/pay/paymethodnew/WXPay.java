package net.drarara.pay.paymethodnew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.drarara.pay.common.NCPPayResultStatus;
import net.drarara.pay.utils.LogUtil;

/**
 * 微信支付：pay_params 为微信APP支付参数；微信的支付结果（errCode）以广播 ACTION_RESULT 送回
 */
public class WXPay extends PayMethod {

    public static final String ACTION_RESULT = "net.drarara.pay.wxpay.result.action";
    public static final String EXTRA_ERR_CODE = "wxpay_err_code";

    public static boolean isUnregister = true;
    public static BroadcastReceiver sReceiver;

    private IWXAPI api;

    @Override
    public NCPPayResultStatus checkUsable() {
        api = WXAPIFactory.createWXAPI(context, null);
        return api.isWXAppInstalled() ? NCPPayResultStatus.SUCCESS : NCPPayResultStatus.PAYPAY_UNSUPPORT;
    }

    @Override
    public void pay(String payParams) {
        JSONObject params = JSON.parseObject(payParams);
        PayReq req = new PayReq();
        req.appId = params.getString("appid");
        req.partnerId = params.getString("partnerid");
        req.prepayId = params.getString("prepayid");
        req.packageValue = params.getString("package");
        req.nonceStr = params.getString("noncestr");
        req.timeStamp = params.getString("timestamp");
        req.sign = params.getString("sign");
        api.registerApp(req.appId);
        sReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                context.unregisterReceiver(this);
                isUnregister = true;
                int errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
                LogUtil.d("WXPay", "微信支付结果 errCode=" + errCode);
                onResult(errCode == 0 ? NCPPayResultStatus.SUCCESS
                        : errCode == -2 ? NCPPayResultStatus.PAYERROR_BYCANCEL : NCPPayResultStatus.WXPAY_PAYERROR_OTHER, null);
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(sReceiver, new IntentFilter(ACTION_RESULT), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(sReceiver, new IntentFilter(ACTION_RESULT));
        }
        isUnregister = false;
        api.sendReq(req);
    }
}
