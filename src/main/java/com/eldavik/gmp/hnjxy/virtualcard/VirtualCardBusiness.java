/*
 * Runs the virtual card network calls: each method builds a request entity, sends it with
 * NetRequestBusinessImpl.requestAsync and reports back through a listener the caller supplies. The
 * callback's createResponseData picks the parser that turns the reply into the matching result
 * type. Successful status and password checks also update CardSession before the listener runs.
 * The pay-result poll uses a running flag and the last seen result id so that each new result is
 * reported once.
 */
package com.eldavik.gmp.hnjxy.virtualcard;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.eldavik.gmp.hnjxy.net.NetRequestBusinessImpl;
import com.eldavik.gmp.hnjxy.net.ResponseData;
import com.eldavik.gmp.hnjxy.virtualcard.entity.CheckPayResultReq;
import com.eldavik.gmp.hnjxy.virtualcard.entity.CheckPayResultRes;
import com.eldavik.gmp.hnjxy.virtualcard.entity.CheckPayResultResponesData;
import com.eldavik.gmp.hnjxy.virtualcard.entity.CheckUserPsdReq;
import com.eldavik.gmp.hnjxy.virtualcard.entity.CheckUserPsdRes;
import com.eldavik.gmp.hnjxy.virtualcard.entity.CheckUserPsdResponesData;
import com.eldavik.gmp.hnjxy.virtualcard.entity.GetUserSecretKeyReq;
import com.eldavik.gmp.hnjxy.virtualcard.entity.GetUserSecretKeyRes;
import com.eldavik.gmp.hnjxy.virtualcard.entity.GetUserSecretKeyResponesData;
import com.eldavik.gmp.hnjxy.virtualcard.entity.GetVirtualCardReq;
import com.eldavik.gmp.hnjxy.virtualcard.entity.GetVirtualCardRes;
import com.eldavik.gmp.hnjxy.virtualcard.entity.GetVirtualCardResponesData;
import com.eldavik.gmp.hnjxy.virtualcard.listen.CheckPayResultListen;
import com.eldavik.gmp.hnjxy.virtualcard.listen.CheckUserPsdListen;
import com.eldavik.gmp.hnjxy.virtualcard.listen.SecreKeySuccesListen;
import com.eldavik.gmp.hnjxy.virtualcard.listen.VirtualCardStatusListen;

import unnamed.CardSession;
import unnamed.ResponseCallback;

public class VirtualCardBusiness {
    private String TAG="capVirtualCardBusiness\uff1a";
    private Context mContext;
    /**
     * True while a pay-result request is in flight; circulateCheckPayResult returns at once while
     * it is set, and every callback clears it.
     */
    private boolean payResultRunning=false;

    private NetRequestBusinessImpl netRequestBusiness=new NetRequestBusinessImpl();
    /**
     * One shared instance; getInstance keeps the context from its first call and returns that same
     * object afterwards, whatever context later calls pass.
     */
    private static VirtualCardBusiness virtualCardBusiness;

    private VirtualCardBusiness(Context context){
        this.mContext=context;
    }

    public static synchronized VirtualCardBusiness getInstance(Context context) {
        if (virtualCardBusiness == null){
            virtualCardBusiness = new VirtualCardBusiness(context);
        }

        return virtualCardBusiness;
    }

    /**
     * 查询用户虚拟卡的状态
     */
    public void getVirtualCardStatus(final VirtualCardStatusListen kl){
        GetVirtualCardReq req=new GetVirtualCardReq();
        netRequestBusiness.requestAsync(req, new ResponseCallback<GetVirtualCardRes>() {
            @Override
            public ResponseData<GetVirtualCardRes> createResponseData() {
                return new GetVirtualCardResponesData();
            }

            @Override
            public void onSuccess(GetVirtualCardRes data) {
                // The status is saved to CardSession before the listener runs, so code the
                // listener reaches can already read it.
                CardSession.setVirtualCardStatus(data.getVirtualcardstatus());
                kl.success(data);
            }

            @Override
            public void onFailure(String error) {
                kl.failure(error);

            }

            @Override
            public void onError(Exception e) {
                // Unlike the other methods, this one reports exceptions through a separate Error
                // call that carries no message.
                kl.Error();
            }
        });
    }

    /**
     * 获取用户密钥
     */
    public void getUserSecretKey(final SecreKeySuccesListen kl,String scardsnr){
        GetUserSecretKeyReq req=new GetUserSecretKeyReq();
        // The card number is the only field set on this request.
        req.setScardsnr(scardsnr);
        netRequestBusiness.requestAsync(req, new ResponseCallback<GetUserSecretKeyRes>() {
            @Override
            public ResponseData<GetUserSecretKeyRes> createResponseData() {
                return new GetUserSecretKeyResponesData();
            }

            @Override
            public void onSuccess(GetUserSecretKeyRes data) {
                kl.succes(data);
            }

            @Override
            public void onFailure(String error) {
                kl.onFailure(error);

            }

            // An exception is reported to the listener as a failure.
            @Override
            public void onError(Exception e) {
                kl.onFailure(e.toString());
            }
        });
    }

    /**
     * 验证用户密码
     */
    public void checkUserPsd(String psd, final CheckUserPsdListen kl){
        CheckUserPsdReq req=new CheckUserPsdReq();
        req.setPassword(psd);
        netRequestBusiness.requestAsync(req, new ResponseCallback<CheckUserPsdRes>() {
            @Override
            public ResponseData<CheckUserPsdRes> createResponseData() {
                return new CheckUserPsdResponesData();
            }

            @Override
            public void onSuccess(CheckUserPsdRes data) {
                // On success the returned card details are stored in CardSession first and then
                // passed to the listener.
                CardSession.saveCardInfo(data);
                kl.success(data);
            }

            @Override
            public void onFailure(String error) {
                kl.failure(error);
            }

            @Override
            public void onError(Exception e) {
                // Exceptions are reported as failures, using the exception's text as the message.
                kl.failure(e.toString());
            }
        });
    }

    /**
     * 轮询支付结果
     */
    public void circulateCheckPayResult(final Context context, String url, final CheckPayResultListen kl){
        // Calls that arrive during a request are dropped, not queued: if a caller polls every
        // second and a reply takes three seconds, only the first call in those three seconds sends
        // anything.
        if (payResultRunning){
            return;
        }else {
            payResultRunning=true;
        }
        CheckPayResultReq req=new CheckPayResultReq();
        req.setUrl(url);
        netRequestBusiness.requestAsync(req, new ResponseCallback<CheckPayResultRes>() {

            @Override
            public ResponseData<CheckPayResultRes> createResponseData() {
                return new CheckPayResultResponesData();
            }

            @Override
            public void onSuccess(CheckPayResultRes data) {
                // Clearing the flag first lets the next poll go ahead even if the code below
                // throws.
                payResultRunning=false;
                String id=CardSession.getLastPayResultId();
                // 只通知与上次不同的支付结果
                if (!data.getId().equals(id)){
                    CardSession.setLastPayResultId(data.getId());
                    // The whole result reaches the listener as a JSON string, not as an object.
                    String onConsumeInfo= JSON.toJSONString(data);
                    kl.success(onConsumeInfo);
                }

            }

            @Override
            public void onFailure(String error) {
                // Failures and errors only clear the flag; the listener hears nothing, so the
                // caller's next poll acts as the retry.
                payResultRunning=false;
            }

            @Override
            public void onError(Exception e) {

                payResultRunning=false;
            }
        });
    }
}
