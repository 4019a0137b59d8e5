/*
 * Queries a card's unclaimed subsidies in the background through one delegate, which the chosen
 * constructor creates. The two ReplacementNoticeTask constructors differ in where card commands
 * go: one uses this task's IsoDep, the other a caller-supplied APDU callback. DataLookNoticeTask
 * uses this task's IsoDep and card UID, and UnclaimedDetailTask is built from the card UID alone.
 * doInBackground calls query on the delegate that exists, in the order notice, DataLook,
 * Unclaimed, and stamps the result with an ecard code. onPostExecute then passes it to
 * callBack.doFinish. Unlike the claim task, the first delegate found ends the method; there is no
 * fall-through to the next one.
 */
package cn.drarara.nfc.ecard.fzinfolk.util.task;

import android.content.Context;
import android.nfc.tech.IsoDep;

import cn.drarara.nfc.ecard.fzinfolk.util.StringUtil;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResData;
import cn.drarara.nfc.ecard.fzinfolk.util.task.bank.ReplacementNoticeTask;
import cn.drarara.nfc.ecard.fzinfolk.util.task.datalook.DataLookNoticeTask;
import cn.drarara.nfc.ecard.fzinfolk.util.task.base.BaseNFCAsyncTask;
import cn.drarara.nfc.ecard.fzinfolk.util.task.base.IApduCallback;
import cn.drarara.nfc.ecard.fzinfolk.util.task.base.IBaseCallBack;
import cn.drarara.nfc.ecard.fzinfolk.util.task.subsidy.UnclaimedDetailTask;

/**
 * 查询补贴异步类
 */
public class GetFZinfoAsyncTask extends BaseNFCAsyncTask {
    /**
     * Not null-checked in onPostExecute or onCancelled, so every caller must pass a non-null
     * callback.
     */
    private IBaseCallBack callBack = null;
    private ReplacementNoticeTask noticeTask = null;
    private UnclaimedDetailTask supWisdomTask = null;
    private DataLookNoticeTask dataLookTask = null;

    private LogUploader logUploader = null;
    /**
     * Set only by the constructor without an IsoDep; null for all others.
     */
    private IApduCallback apduCallback;

    /**
     * 查询补贴指令类构造方法，走NFC获取APDU指令
     *
     * @param context   上下文
     * @param idcpu     查询补贴的卡IsoDep对象
     * @param appId     网络请求appId
     * @param appKey    网络请求appKey
     * @param appSecret 网络请求appSecret
     * @param appToken  网络请求appToken
     * @param callBack  回调接口
     */
    public GetFZinfoAsyncTask(Context context, IsoDep idcpu, String appId,
                              String appKey, String appSecret, String appToken,
                              IBaseCallBack callBack) {
        this.callBack = callBack;
        // The IsoDep is stored before the delegate is built. The delegate receives an
        // ApduCallbackDelegate wrapping this task.
        setIdCpu(idcpu);
        noticeTask = new ReplacementNoticeTask(
                context, appId, appKey, appSecret, appToken, callBack,
                new BaseNFCAsyncTask.ApduCallbackDelegate(this));

        logUploader = new LogUploader(context, appId, appKey, appSecret, appToken);
    }

    /**
     * 查询补贴指令类构造方法，需后台提前获取APDU指令
     *
     * @param context      上下文
     * @param appId        网络请求appId
     * @param appKey       网络请求appKey
     * @param appSecret    网络请求appSecret
     * @param appToken 网络请求appToken
     * @param callBack     回调接口
     * @param apduCallback NFC指令回调接口
     */
    public GetFZinfoAsyncTask(Context context, String appId, String appKey,
                              String appSecret, String appToken,
                              IBaseCallBack callBack, IApduCallback apduCallback
    ) {
        this.callBack = callBack;
        this.apduCallback = apduCallback;
        // No IsoDep here: the notice delegate sends card commands through the caller's
        // apduCallback.
        noticeTask = new ReplacementNoticeTask(
                context, appId, appKey, appSecret, appToken, callBack, apduCallback);

        logUploader = new LogUploader(context, appId, appKey, appSecret, appToken);
    }

    /**
     * 查询补贴指令类构造方法
     *
     * @param context   上下文
     * @param cardUid   查询补贴的卡UID
     * @param idcpu     查询补贴的卡IsoDep对象
     * @param appId     网络请求appId
     * @param appKey    网络请求appKey
     * @param appSecret 网络请求appSecret
     * @param callBack  回调接口
     */
    public GetFZinfoAsyncTask(Context context, String cardUid, IsoDep idcpu,
                              String appId, String appKey, String appSecret,
                              IBaseCallBack callBack) {
        this.callBack = callBack;
        // The DataLook notice delegate gets the card UID and an APDU delegate wrapping this task.
        super.setCardUid(cardUid);
        setIdCpu(idcpu);
        dataLookTask = new DataLookNoticeTask(
                context, cardUid, appId, appKey, appSecret, callBack,
                new BaseNFCAsyncTask.ApduCallbackDelegate(this));

        logUploader = new LogUploader(context, appId, appKey, appSecret);
    }

    /**
     * 设置查询补贴时的提示消息
     *
     * @param msg 提示消息
     */
    public void setGetFZinfoNoticeMsg(String msg) {
        // Only the notice delegate shows this message; the other two ignore it.
        if (noticeTask != null) noticeTask.setNoticeMsg(msg);
    }

    /**
     * 查询补贴构造方法
     *
     * @param context   上下文
     * @param cardUid   查询补贴的卡UID
     * @param appId     网络请求appId
     * @param appKey    网络请求appKey
     * @param appSecret 网络请求appSecret
     * @param callBack  回调接口
     */
    public GetFZinfoAsyncTask(Context context, String cardUid,
                              String appId, String appKey, String appSecret,
                              IBaseCallBack callBack) {
        this.callBack = callBack;
        // No IsoDep is set and UnclaimedDetailTask gets no APDU callback, so this path runs from
        // the card UID only.
        super.setCardUid(cardUid);
        supWisdomTask = new UnclaimedDetailTask(
                context, cardUid, appId, appKey, appSecret, callBack);

        logUploader = new LogUploader(context, appId, appKey, appSecret);
    }

    @Override
    public ResData doInBackground(Integer... params) {
        // Example: for a DataLook query with no ecard code set, the result is stamped
        // ECODE_DATALOOK; after setEcardCode("X") it is stamped "X".
        ResData resData = null;
        if (noticeTask != null) {
            resData = noticeTask.query();
            if(StringUtil.isEmpty(getEcardCode())){
                return resData.setEcardCode(EcardCodeEnum.ECODE_CAP_T.toString());
            }
            return resData.setEcardCode(getEcardCode());
        }
        if (dataLookTask != null) {
            resData = dataLookTask.query();
            if(StringUtil.isEmpty(getEcardCode())){
                return resData.setEcardCode(EcardCodeEnum.ECODE_DATALOOK.toString());
            }
            return resData.setEcardCode(getEcardCode());
        }
        if (supWisdomTask != null) {
            resData = supWisdomTask.query();
            if(StringUtil.isEmpty(getEcardCode())){
                return resData.setEcardCode(EcardCodeEnum.ECODE_SUPWISDOM.toString());
            }
            return resData.setEcardCode(getEcardCode());
        }
        // Reached only if no delegate was created. The result carries code -9 and a message.
        return new ResData(-9, "不支持的一卡通");
    }

    @Override
    public void asynLogUpload(String tag, String logContent) {
        // Null or empty content is dropped here. A non-empty line is still dropped if an earlier
        // upload is running.
        if (logUploader != null && StringUtil.isNotEmpty(logContent)) {
            logUploader.uploadLog(tag, logContent);
        }
    }

    @Override
    protected void onPostExecute(ResData resData) {
        super.onPostExecute(resData);
        callBack.doFinish(resData);
    }

    @Override
    public void onCancelled() {
        // Only the caller's external channel is closed here. The base cancel and then
        // callBack.doCancel follow.
        if (apduCallback != null) apduCallback.closeSEConnection();
        super.onCancelled();
        callBack.doCancel();
    }

    public void setDebug_time_consuming(boolean debug_time_consuming) {
        // The timing flag reaches the notice delegate only.
        if (null != noticeTask) noticeTask.setDebugTimeConsuming(debug_time_consuming);
    }

    @Override
    public void setEcardCode(String ecardCode) {
        super.setEcardCode(ecardCode);
        // The code is also pushed into the notice delegate. Set it before execute so both the
        // delegate and doInBackground see it.
        if (null != noticeTask) noticeTask.setEcardCode(ecardCode);
    }
}
