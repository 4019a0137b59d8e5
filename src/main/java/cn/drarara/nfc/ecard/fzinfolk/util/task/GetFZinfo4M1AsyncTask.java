/*
 * Reads a Mifare Classic card and asks the server for its subsidy information, reporting each
 * stage to an M1CallBack. doInBackground first fetches the ASN, then parses the sector data, then
 * builds a request from the parsed fields and sends it through the TsmApiClient set in the
 * constructor. A non-zero result at either of the first two steps ends the task early with that
 * result. Key changes stored by the base are forwarded to the callback as they happen. The
 * callback is used without null checks, so it must be non-null.
 */
package cn.drarara.nfc.ecard.fzinfolk.util.task;

import android.content.Context;
import android.nfc.tech.MifareClassic;

import cn.drarara.nfc.ecard.fzinfolk.util.network.TsmApiClient;
import cn.drarara.nfc.ecard.fzinfolk.util.network.req.ReqReplacementBean;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResData;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResParseM1SectorDataBean;
import cn.drarara.nfc.ecard.fzinfolk.util.task.base.BaseNFCM1AsyncTask;
import cn.drarara.nfc.ecard.fzinfolk.util.task.bean.M1SecretBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Mifare类型卡异步查询补贴类
 */
public class GetFZinfo4M1AsyncTask extends BaseNFCM1AsyncTask {
    /**
     * Dereferenced by every stage, by setCurrentCardM1Secret and by the finish and cancel hooks.
     */
    private M1CallBack callBack;

    @Override
    public void setCurrentCardM1Secret(M1SecretBean currentCardM1Secret) {
        // The base stores the key first, so the listener sees the already-updated state.
        super.setCurrentCardM1Secret(currentCardM1Secret);
        this.callBack.onSecretUpdated(currentCardM1Secret);
    }

    /**
     * @param context   上下文
     * @param cardUid   领补贴的卡UID
     * @param mifare    领补贴的卡卡值对象
     * @param appId     网络请求appId
     * @param appKey    网络请求appKey
     * @param appSecret 网络请求appSecret
     * @param callBack  回调接口
     */
    public GetFZinfo4M1AsyncTask(Context context, String cardUid, MifareClassic mifare,
                                 String appId, String appKey, String appSecret,
                                 M1CallBack callBack) {
        this.callBack = callBack;
        super.setMifareClassic(mifare);
        super.setCardUid(cardUid);
        // This client is what getHttpUtil returns when requestReplacement sends the query.
        setHttpUtil(new TsmApiClient(context, appId, appKey, appSecret));
    }

    @Override
    public ResData doInBackground(Integer... params) {
        ResData resData = getAsn();

        // An ASN failure returns without any callback beyond doFinish. A successful BODY is kept
        // as the card's ASN.
        if (resData.getRESULT() != 0)
            return resData;

        String asn = resData.getBODY();

        resData = doParseM1SectorData();
        // Only a parse failure triggers onParseFailed before returning.
        if (resData.getRESULT() != 0) {
            callBack.onParseFailed();
            return resData;
        }
        // On success the parsed sector bean travels in transParam; the cast relies on that.
        ResParseM1SectorDataBean resNote = (ResParseM1SectorDataBean) resData.getTransParam();
        callBack.onSectorParsed(resNote);
        resNote.getSectorData();
        resData = requestReplacement(asn, resNote);

        return resData;
    }


    /**
     * 根据扇区解析结果请求补贴信息
     *
     * @param asn     卡ASN
     * @param resNote 扇区解析结果
     * @return ResData 交易结果
     */
    private ResData requestReplacement(String asn, ResParseM1SectorDataBean resNote) {
        // Every request field comes from the parsed sector bean except opdt, which is the current
        // time formatted yyyyMMddHHmmss, and the ASN.
        callBack.updateProgress("正在读取卡信息，不要移开哦", false);
        ReqReplacementBean reqReplacementBean = new ReqReplacementBean();
        reqReplacementBean.setBusinesssn(resNote.getAffairid07());
        reqReplacementBean.setOpdt(
                new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(System.currentTimeMillis())));
        reqReplacementBean.setAsn(asn);
        reqReplacementBean.setCustomerid(resNote.getCustomerid());
        reqReplacementBean.setCardsn(resNote.getCardsn());
        reqReplacementBean.setCardno(resNote.getCardno());
        // Hyphens are stripped, so a hyphenated date string becomes digits only.
        reqReplacementBean.setResetdate(resNote.getResetdate().replaceAll("-", ""));
        reqReplacementBean.setSuboddfareacc(resNote.getSuboddfareacc());
        reqReplacementBean.setSubsidyoddfare(resNote.getSuboddfareacc());
        reqReplacementBean.setOddfare(resNote.getOddfare());
        reqReplacementBean.setOpcount(resNote.getOpcount());
        reqReplacementBean.setSubopcount(resNote.getSubopcount());
        // The request is serialized with toString() and sent under the "GetFZinfo" transfer name.
        ResData resData = getHttpUtil().sendDataTransfer("GetFZinfo", reqReplacementBean.toString());
        // Only the four codes 99 to 102 count as a read failure. Any other result, including other
        // non-zero codes, triggers onReadSuccess, and the result is returned unchanged either way.
        if (resData.getRESULT() == 99 || resData.getRESULT() == 100
                || resData.getRESULT() == 101 || resData.getRESULT() == 102) {
            callBack.onReadFailed();
        } else {
            callBack.onReadSuccess();
        }
        return resData;
    }

    @Override
    protected void onPostExecute(ResData resData) {
        super.onPostExecute(resData);
        callBack.doFinish(resData);
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        callBack.doCancel();

    }
}
