/*
 * Launches a BestPay PaymentTask with every field of the server JSON joined into key=value&...
 * form, then waits for a broadcast that carries an integer result code. The receiver is registered
 * on the Activity before the pay call and unregisters itself on the first matching broadcast. It
 * then either reports a cancel or checks the stored business number with the server.
 */
package net.drarara.pay.paymethod;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.fastjson.JSONObject;
import com.bestpay.app.PaymentTask;

import net.drarara.pay.common.NCPPayResultStatus;
import net.drarara.pay.PayResultNotifier;
import net.drarara.pay.paymethod.base.PayMethodBase;
import net.drarara.pay.utils.LogUtil;
import net.drarara.pay.utils.PayPrefs;

/**
 * 翼支付
 */
public class BestPay extends PayMethodBase {
    private final String tag = BestPay.class.getSimpleName();
    public static String ReceiverActionName = "new.drarara.action.bestpay.broadcast.result";//广播Action名称
    public static String ReceiverExtraName ="new.drarara.action.bestpay.broadcast.Extra.code";//广播ExtraName名称
    /**
     * Static, so each goToPay call replaces the reference left by an earlier call. The receiver
     * unregisters through the Context it is given in onReceive.
     */
    public static BestPayResultReceiver receiver=null;
    private Context context;
    private String appId;
    private String accCode;
    @Override
    public void goToPay(Context context, String result, String appId, String accCode) {
        this.appId=appId;
        this.accCode=accCode;
        this.context=context;

        LogUtil.d("xq_drarara_pay",tag + ",bestpay goToPay-->payParamStr:"+result+",appid:"+appId+",acccode:"+accCode);
        receiver=new BestPayResultReceiver();
        IntentFilter filter = new IntentFilter();//创建IntentFilter对象
        filter.addAction(ReceiverActionName);
        //注册Broadcast Receiver
        ((Activity)context).registerReceiver(receiver, filter);
        LogUtil.d("xq_drarara_pay",tag + ",注册翼支付结果广播");

        PaymentTask paymentTask = new PaymentTask((Activity)context);
        // Pairs follow fastjson's key order. For {A:1,B:2} the loop builds A=1&B=2&, and
        // deleteCharAt drops the final &, giving A=1&B=2. An empty object leaves sb empty, and
        // deleteCharAt(-1) then throws.
        StringBuffer sb = new StringBuffer();
        JSONObject jObject = JSONObject.parseObject(result);
        // ORDERSEQ is stored as the business number used by the later result check.
        String businessNo = jObject.getString("ORDERSEQ");
        PayPrefs.put(context, "xq_drarara_pay_businessno", businessNo);

        for (Object key : jObject.keySet()) {
            sb.append(key);
            sb.append("=");
            sb.append(jObject.get(key));
            sb.append("&");
        }
        //去掉末尾的&符号
        paymentTask.pay(sb.deleteCharAt(sb.length() - 1).toString());
        LogUtil.d("xq_drarara_pay",tag + ",请求参数：" +sb.toString());
        LogUtil.d("xq_drarara_pay",tag + ",=========================发起翼支付=========================");
    }

    class BestPayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action =intent.getAction();
            LogUtil.d("xq_drarara_pay","BestPayResultBroadcastReceiver,action--->"+action);
            if(ReceiverActionName.equals(action)){
                LogUtil.d("xq_drarara_pay","BestPayResultBroadcastReceiver,Activity="+context);
                context.unregisterReceiver(BestPayResultReceiver.this);// 注意取消广播
                LogUtil.d("xq_drarara_pay","BestPayResultBroadcastReceiver,---unregisterReceiver------------");
                /**
                 * 翼支付结果回调
                 */
                int code = intent.getIntExtra(ReceiverExtraName,-99999);
                LogUtil.d("xq_drarara_pay",tag + ",翼支付结果回调code:" +code);
                // A missing extra yields -99999, which, like every nonzero code, leads to the
                // server check. Only 0 is reported as a cancel.
                if (code==0){
                    PayResultNotifier.sendResult(BestPay.this.context, NCPPayResultStatus.PAYERROR_BYCANCEL, null);
                }else{

                    String businessNo = PayPrefs.get(BestPay.this.context, "xq_drarara_pay_businessno");
                    checkPayResult(BestPay.this.context,businessNo,BestPay.this.appId, BestPay.this.accCode,true);
                }
            }
        }
    }
}
