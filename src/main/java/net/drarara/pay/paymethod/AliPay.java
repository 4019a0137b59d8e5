/*
 * Runs an Alipay SDK payment on a background thread and passes the SDK's result string to a
 * Handler, which maps it to a notification or a server result check. goToPay stores the context,
 * app id and account code. It also saves the business number in PayPrefs before starting the
 * thread, because the handler reads all of these back when the result arrives.
 */
package net.drarara.pay.paymethod;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;

import net.drarara.pay.PayResultNotifier;
import net.drarara.pay.common.NCPPayResultStatus;
import net.drarara.pay.paymethod.base.PayMethodBase;
import net.drarara.pay.utils.LogUtil;
import net.drarara.pay.utils.PayPrefs;

/**
 * 支付宝支付
 */
public class AliPay extends PayMethodBase {

    private final String tag = AliPay.class.getSimpleName();
    public Context context;
    private String appId;
    private String accCode;

    @Override
    public void goToPay(final Context ctx, String result, String appId, String accCode) {
        this.context = ctx;
        this.appId = appId;
        this.accCode = accCode;
        //解析服务端返回的json字符串,获得支付宝支付参数::alipayparam

        JSONObject jObject = JSONObject.parseObject(result);
        // The server result must be a JSON object holding alipayparam, the order string handed to
        // the SDK, and businessno.
        final String alipayParam = jObject.getString("alipayparam");

        LogUtil.d("xq_drarara_pay", tag + ",发起支付宝参数--->" + alipayParam);
        PayPrefs.put(ctx, "xq_drarara_pay_businessno", jObject.getString("businessno"));
        Thread payThread = new Thread() {
            @Override
            public void run() {
                // PayTask.pay blocks until the payment flow returns, so it runs on this worker
                // thread instead of the UI thread.
                PayTask alipay = new PayTask((Activity) ctx);
                String resuult = alipay.pay(alipayParam, true);
                // what 1 is the only case handleMessage acts on, and the raw SDK result string
                // travels in obj.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = resuult;
                payHandler.sendMessage(msg);
            }
        };
        payThread.start();
    }

    /**
     * 处理支付宝支付结果
     */
    private Handler payHandler = new Handler() {
        // Runs on the Looper of the thread that created this AliPay, since the no-argument Handler
        // constructor binds to it. Creation therefore has to happen on a Looper thread such as the
        // main thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // Only resultStatus decides the branch: 9000 leads to a server check, 8000
                    // reports in-process, 6001 reports a cancel, and any other value reports an
                    // Alipay error.
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultStatus = payResult.getResultStatus();
                    LogUtil.d("xq_drarara_pay", tag + ",支付宝支付结果code=" + resultStatus + ",支付宝支付memo=" + payResult.getMemo() + ",支付宝支付result=" + payResult.getResult());
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) //9000 订单支付成功
                    {
                        // 支付成功，去请求服务端查询支付结果
                        LogUtil.d("xq_drarara_pay", tag + ",支付宝支付成功");

                        String businessNo = PayPrefs.get(context, "xq_drarara_pay_businessno");
                        checkPayResult(context, businessNo, appId, accCode,false);
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000” 代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认

                        if (TextUtils.equals(resultStatus, "8000")) //8000 正在处理中
                        {
                            // 处理中...
                            LogUtil.d("xq_drarara_pay", tag + ",支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）");
                            PayResultNotifier.sendResult(context, NCPPayResultStatus.ALIPAY_INPROCESS, null);
                        } else if (TextUtils.equals(resultStatus, "6001"))        //6001 用户中途取消
                        {
                            // 用户中途取消
                            LogUtil.d("xq_drarara_pay", tag + ",用户取消支付宝支付");
                            PayResultNotifier.sendResult(context, NCPPayResultStatus.PAYERROR_BYCANCEL, null);
                        } else                                        //其它支付错误
                        {
                            // 其他值判断为支付失败
                            LogUtil.d("xq_drarara_pay", tag + ",支付宝支付失败");
                            PayResultNotifier.sendResult(context, NCPPayResultStatus.ALIPAY_ERROR, null);
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
    };
}
