package net.drarara.pay.paymethod.base;

import android.content.Context;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.drarara.pay.PayResultNotifier;
import net.drarara.pay.common.NCPPayResultStatus;
import net.drarara.pay.utils.HttpUtil;
import net.drarara.pay.utils.LogUtil;
import net.drarara.pay.utils.ThreadUtil;

/**
 * 支付方式（旧支付SDK）：goToPay 调起支付，结束后向支付服务查询支付结果
 */
public abstract class PayMethodBase {

    /**
     * @param context     支付页面
     * @param payParamStr 支付服务返回的支付参数（JSON）
     * @param appId       应用ID
     * @param accCode     账号
     */
    public abstract void goToPay(Context context, String payParamStr, String appId, String accCode);

    /**
     * 向支付服务查询支付结果，经 PayResultNotifier 返回
     *
     * @param waitNotify 支付方式已报告付款：支付服务尚未收到通知时再查询两次
     */
    protected void checkPayResult(final Context context, final String businessNo, final String appId, final String accCode, final boolean waitNotify) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject req = new JSONObject();
                req.put("businessno", businessNo);
                req.put("app_id", appId);
                req.put("acc_code", accCode);
                try {
                    JSONObject res = null;
                    for (int i = 0; i < (waitNotify ? 3 : 1); i++) {
                        if (i > 0) {
                            SystemClock.sleep(2000);
                        }
                        res = JSON.parseObject(HttpUtil.post(context, "/pay/query", req));
                        if ("1".equals(res.getString("pay_status"))) {
                            PayResultNotifier.sendResult(context, NCPPayResultStatus.SUCCESS, res.getString("pay_result"));
                            return;
                        }
                    }
                    PayResultNotifier.sendResult(context, NCPPayResultStatus.PAYFAIL, res.getString("msg"), null);
                } catch (Exception e) {
                    LogUtil.d("PayMethodBase", "查询支付结果异常：" + e.getMessage());
                    PayResultNotifier.sendResult(context, NCPPayResultStatus.PAY_EXCEPTION, null);
                }
            }
        });
    }
}
