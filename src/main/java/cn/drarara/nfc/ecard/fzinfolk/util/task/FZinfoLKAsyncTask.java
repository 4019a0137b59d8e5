/*
 * Claims card funds in the background through one delegate, which the chosen constructor creates:
 * a BankFareTask (four constructors), a DataLookTask or a SubsidyTask. Every getter, setter and
 * doInBackground checks the delegates in the same order (bank, DataLook, Subsidy) and forwards to
 * the one that exists. doInBackground returns the delegate's ResData stamped with an ecard code.
 * onPostExecute then hands it to callBack.doFinish, and onCancelled closes the card connection(s)
 * before calling callBack.doCancel. Log lines go through a LogUploader that every constructor
 * builds from the same network credentials.
 */
package cn.drarara.nfc.ecard.fzinfolk.util.task;

import android.content.Context;
import android.nfc.tech.IsoDep;

import cn.drarara.nfc.ecard.fzinfolk.util.StringUtil;
import cn.drarara.nfc.ecard.fzinfolk.util.network.datalook.res.ResQueryUnclaimedDetail4DL;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResData;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResReplacementBean;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.SysLog;
import cn.drarara.nfc.ecard.fzinfolk.util.task.base.BaseNFCAsyncTask;
import cn.drarara.nfc.ecard.fzinfolk.util.task.base.IApduCallback;
import cn.drarara.nfc.ecard.fzinfolk.util.task.base.IBaseCallBack;
import cn.drarara.nfc.ecard.fzinfolk.util.task.bean.WanXiaoLKInfoBean;
import cn.drarara.nfc.ecard.fzinfolk.util.task.bank.BankFareTask;
import cn.drarara.nfc.ecard.fzinfolk.util.task.datalook.DataLookTask;
import cn.drarara.nfc.ecard.fzinfolk.util.task.subsidy.SubsidyTask;

import java.util.List;

/**
 * 领补贴异步类
 */
public class FZinfoLKAsyncTask extends BaseNFCAsyncTask {
    /**
     * Shared with the delegate, which receives the same instance. It is null-checked before
     * doFinish and doCancel.
     */
    private IBaseCallBack callBack = null;
    /**
     * Set only by the four bank constructors. When non-null it wins in every getter and in
     * doInBackground.
     */
    private BankFareTask replacementTask = null;

    /**
     * Set only by the constructor that takes cardUId before IsoDep together with a results list.
     */
    private SubsidyTask supWisdomTask = null;

    /**
     * Set only by the constructor that takes a ResQueryUnclaimedDetail4DL.
     */
    private DataLookTask dataLookTask = null;

    /**
     * Every constructor assigns it, so asynLogUpload only skips on empty content.
     */
    private LogUploader logUploader = null;

    /**
     * Non-null only with the first two constructors, where the caller supplies the APDU channel
     * instead of an IsoDep. In the other constructors it stays null and onCancelled skips the
     * external close.
     */
    private IApduCallback apduCallback;

    /**
     * Returns the claimed items from whichever delegate exists. The result is null only if no
     * delegate was created.
     */
    public List<ResReplacementBean> getReplacementsSuccess() {
        if (replacementTask != null) return replacementTask.getResults();
        if (dataLookTask != null) return dataLookTask.getResults();
        if (supWisdomTask != null) return supWisdomTask.getClaimedBeans();
        return null;
    }

    /**
     * Uses the same delegate order as getReplacementsSuccess, so both describe the same claim.
     */
    public WanXiaoLKInfoBean getWanXiaoLKInfoBean() {
        if (replacementTask != null) return replacementTask.getInfo();
        if (dataLookTask != null) return dataLookTask.getInfo();
        if (supWisdomTask != null) return supWisdomTask.getInfoBean();
        return null;
    }

    /**
     * Only the bank delegate gets this flag; DataLook and Subsidy claims ignore it.
     */
    public void setDebug_time_consuming(boolean debug_time_consuming) {
        if (replacementTask != null) replacementTask.setNetworkDebug(debug_time_consuming);
    }

    /**
     * Stores the code in the base and also hands it to the bank delegate as its network token.
     * doInBackground reads the stored code, so it must be set before the task executes.
     */
    @Override
    public void setEcardCode(String ecardCode) {
        super.setEcardCode(ecardCode);
        if (replacementTask != null) replacementTask.setNetworkToken(ecardCode);
    }

    /**
     * Has no effect unless the bank delegate exists.
     */
    public void setProgressDialogTitle(String title) {
        if (replacementTask != null) replacementTask.setProgressText(title);
    }

    /**
     * The flag is forwarded to the bank delegate's setShowProgress. No other delegate receives it.
     */
    public void setProgressDialogCancelable(boolean cancelable) {
        if (replacementTask != null) replacementTask.setShowProgress(cancelable);
    }

    /**
     * @param context     上下文
     * @param appId       网络请求appId
     * @param appKey      网络请求appKey
     * @param appSecret   网络请求appSecret
     * @param appToken    网络请求appToken
     * @param results     领补贴补贴数据
     * @param callBack    回调接口
     * @param apduCallback NFC指令回调接口
     */
    public FZinfoLKAsyncTask(Context context, String appId, String appKey,
                             String appSecret, String appToken, String appTokenExtra,
                             List<ResReplacementBean> results,
                             IBaseCallBack callBack,
                             IApduCallback apduCallback) {
        // No IsoDep is set here. Card commands for this claim go through the caller's
        // apduCallback, which is also passed to the bank delegate.
        this.callBack = callBack;
        this.apduCallback = apduCallback;
        replacementTask = new BankFareTask(
                context, appId, appKey, appSecret,
                appToken, appTokenExtra, results, callBack, apduCallback);
        setErrorApduException("领款不成功，请将卡片放置在手机背后重试");

        logUploader = new LogUploader(context, appKey, appSecret, appToken, appTokenExtra);
    }

    /**
     * @param context     上下文
     * @param appId       网络请求appId
     * @param appKey      网络请求appKey
     * @param appSecret   网络请求appSecret
     * @param appToken    appToken
     * @param callBack    回调接口
     * @param apduCallback NFC指令回调接口
     * @param logs        日志
     */
    public FZinfoLKAsyncTask(Context context, String appId, String appKey,
                             String appSecret, String appToken,
                             String appTokenExtra, IBaseCallBack callBack,
                             IApduCallback apduCallback,
                             List<SysLog> logs) {
        // Builds the bank delegate with a log list instead of claim results. The APDU channel is
        // again the caller's apduCallback.
        this.callBack = callBack;
        this.apduCallback = apduCallback;
        replacementTask = new BankFareTask(
                context, appId, appKey, appSecret, appToken,
                appTokenExtra, callBack, logs, apduCallback);

        logUploader = new LogUploader(context, appKey, appSecret, appToken, appTokenExtra);
    }

    /**
     * @param context   上下文
     * @param idCpu     领补贴的卡卡值对象
     * @param cardUid   领补贴的卡UID
     * @param appId     网络请求appId
     * @param appKey    网络请求appKey
     * @param appSecret 网络请求appSecret
     * @param appToken  网络请求appToken
     * @param callBack  回调接口
     * @param list      日志
     */
    public FZinfoLKAsyncTask(Context context, IsoDep idCpu, String cardUid,
                             String appId, String appKey, String appSecret, String appToken,
                             IBaseCallBack callBack, List<SysLog> list) {
        // The IsoDep is stored before the delegate is built. The delegate gets an
        // ApduCallbackDelegate wrapping this task rather than an external callback, so the
        // apduCallback field stays null.
        setIdCpu(idCpu);
        this.callBack = callBack;
        replacementTask = new BankFareTask(
                context, cardUid, appId, appKey, appSecret, appToken, callBack, list, new BaseNFCAsyncTask.ApduCallbackDelegate(this));

        logUploader = new LogUploader(context, appId, appKey, appSecret, appToken);
    }

    /**
     * @param context   上下文
     * @param idCpu     领补贴的卡卡值对象
     * @param cardUid   领补贴的卡UID
     * @param appId     网络请求appId
     * @param appKey    网络请求appKey
     * @param appSecret 网络请求appSecret
     * @param appToken  网络请求appToken
     * @param results   领补贴补贴数据
     * @param callBack  回调接口
     */
    public FZinfoLKAsyncTask(Context context, IsoDep idCpu, String cardUid,
                             String appId, String appKey, String appSecret, String appToken,
                             List<ResReplacementBean> results, IBaseCallBack callBack) {
        super.setIdCpu(idCpu);
        this.callBack = callBack;
        // Same wiring as the previous constructor, but the bank delegate gets claim results
        // instead of logs.
        replacementTask = new BankFareTask(
                context, cardUid, appId, appKey, appSecret,
                appToken, results, callBack, new BaseNFCAsyncTask.ApduCallbackDelegate(this));
        setErrorApduException("领款不成功，请将卡片放置在手机背后重试");
        logUploader = new LogUploader(context, appId, appKey, appSecret, appToken);
    }

    /**
     * 领补贴构造方法
     *
     * @param context  上下文
     * @param cardUid  领补贴的卡UID
     * @param unclaim  领款明细
     * @param appId    网络请求appId
     * @param appKey   网络请求appKey
     * @param callBack 回调接口
     */
    public FZinfoLKAsyncTask(Context context, IsoDep idCpu, String cardUid,
                             ResQueryUnclaimedDetail4DL unclaim, String appId,
                             String appKey, String appSecret, IBaseCallBack callBack

    ) {
        this.callBack = callBack;
        // Card UID and IsoDep are stored in the base before the DataLook delegate is created with
        // a delegate wrapping this task.
        setCardUid(cardUid);
        setIdCpu(idCpu);
        dataLookTask = new DataLookTask(context, cardUid, unclaim, appId, appKey, appSecret, callBack, new BaseNFCAsyncTask.ApduCallbackDelegate(this));
        setErrorApduException("领款不成功，请将卡片放置在手机背后重试");

        logUploader = new LogUploader(context, appId, appKey, appSecret);
    }

    /**
     * 领补贴构造方法
     *
     * @param context   上下文
     * @param cardUId   领补贴的卡UID
     * @param idCpu     领补贴的对象
     * @param appId     网络请求appId
     * @param appKey    网络请求appKey
     * @param appSecret 网络请求appSecret
     * @param results   领补贴补贴数据
     * @param callBack  回调接口
     */
    public FZinfoLKAsyncTask(Context context, String cardUId, IsoDep idCpu,
                             String appId, String appKey, String appSecret,
                             List<ResReplacementBean> results, IBaseCallBack callBack) {
        this.callBack = callBack;

        // Card UID and IsoDep are stored in the base first. SubsidyTask then receives the claim
        // results and an APDU delegate wrapping this task.
        setCardUid(cardUId);
        setIdCpu(idCpu);
        supWisdomTask = new SubsidyTask(
                context, cardUId, appId, appKey, appSecret, results, callBack,
                new BaseNFCAsyncTask.ApduCallbackDelegate(this));
        setErrorApduException("领款不成功，请将卡片放置在手机背后重试");

        logUploader = new LogUploader(context, appId, appKey, appSecret);
    }

    @Override
    public ResData doInBackground(Integer... params) {
        // A delegate whose result is null falls through to the next branch. When the ecard code is
        // empty, each branch stamps its own default code on the result. Each delegate runs once.
        ResData resData;
        // The assignment inside the condition lets one call both test the delegate's result for
        // null and keep it. Example: with no code set, a non-null bank result is returned stamped
        // ECODE_CAP_T; after setEcardCode("X") it is stamped "X" instead.
        if (replacementTask != null
                && (resData = replacementTask.processReplacements()) != null) {
            if(StringUtil.isEmpty(getEcardCode())){
                return resData.setEcardCode(EcardCodeEnum.ECODE_CAP_T.toString());
            }
            return resData.setEcardCode(getEcardCode());
        }
        if (dataLookTask != null && (resData = dataLookTask.claim()) != null) {
            if(StringUtil.isEmpty(getEcardCode())){
                return resData.setEcardCode(EcardCodeEnum.ECODE_DATALOOK.toString());
            }
            return resData.setEcardCode(getEcardCode());
        }
        if (supWisdomTask != null && (resData = supWisdomTask.claim()) != null) {
            if(StringUtil.isEmpty(getEcardCode())){
                return resData.setEcardCode(EcardCodeEnum.ECODE_SUPWISDOM.toString());
            }
            return resData.setEcardCode(getEcardCode());
        }
        // Reached only when no delegate exists or the existing one returned null. The result
        // carries code -9 and a message.
        return new ResData(-9, "不支持的一卡通");
    }

    @Override
    public void asynLogUpload(String tag, String logContent) {
        // Null or empty log content never reaches the uploader. The uploader also drops the call
        // while an earlier upload is still running.
        if (logUploader != null && StringUtil.isNotEmpty(logContent)) {
            logUploader.uploadLog(tag, logContent);
        }
    }

    @Override
    public void setTaskCancelled(boolean taskCancelled) {
        super.setTaskCancelled(taskCancelled);
        // Only the bank delegate is told about cancellation; DataLook and Subsidy claims are not.
        if (replacementTask != null) replacementTask.setCancelled(taskCancelled);
    }

    @Override
    protected void onPostExecute(ResData resData) {
        super.onPostExecute(resData);
        // The base handling runs first, then the caller receives the result.
        if (callBack != null) callBack.doFinish(resData);
    }

    @Override
    public void onCancelled() {
        // The caller's external channel is closed first, then this task's own connection, and only
        // after the base cancel does the caller get doCancel.
        if (apduCallback != null) apduCallback.closeSEConnection();
        closeSEConnection();
        super.onCancelled();
        if (callBack != null) callBack.doCancel();
    }

}
