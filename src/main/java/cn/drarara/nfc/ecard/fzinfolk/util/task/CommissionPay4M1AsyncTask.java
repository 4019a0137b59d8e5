/*
 * Runs the subsidy zeroing (冲零) of an M1 card as a background task. doInBackground reads the ASN,
 * parses the sector data, submits a CommissionPay request with operationtype 0, and writes the
 * card through rechargeM1. It then rereads the sectors and sends a second CommissionPay request
 * that confirms success (1) or failure (2). Between steps it checks for cancellation and returns
 * 10006 if the task was cancelled. setCommissionPayBody must be called before the task runs.
 * Otherwise the body stays null and the non-e-cash branch is always taken. Results reach the
 * callback through doFinish or doCancel.
 */
package cn.drarara.nfc.ecard.fzinfolk.util.task;

import android.content.Context;
import android.nfc.tech.MifareClassic;

import cn.drarara.nfc.ecard.fzinfolk.util.StringUtil;
import cn.drarara.nfc.ecard.fzinfolk.util.codec.ByteUtil2;
import cn.drarara.nfc.ecard.fzinfolk.util.network.TsmApiClient;
import cn.drarara.nfc.ecard.fzinfolk.util.network.req.ReqCommissionPayBean;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.CommissionPayBodyBean;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResCommissionPayBean;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResData;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResParseM1SectorDataBean;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResRechargeM1Bean;
import cn.drarara.nfc.ecard.fzinfolk.util.task.base.BaseNFCM1AsyncTask;
import cn.drarara.nfc.ecard.fzinfolk.util.task.base.IBaseCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * M1卡补助重零异步任务
 *
 */
public class CommissionPay4M1AsyncTask extends BaseNFCM1AsyncTask {
    // 回调接口
    private IBaseCallBack callBack;
    // 补助重零数据
    private CommissionPayBodyBean commissionPayBody;


    /**
     * The appkey argument is stored as the card UID. Later, doInBackground compares this UID with
     * the ASN to choose the key input for writing the card.
     */
    public CommissionPay4M1AsyncTask(Context context, MifareClassic mifareClassic, String appkey, String ecode, String msisdn, String localCardNo, IBaseCallBack callBack) {
        super.setMifareClassic(mifareClassic);
        super.setCardUid(appkey);
        super.setHttpUtil(new TsmApiClient(context, ecode, msisdn, localCardNo));
        this.callBack = callBack;
        setErrorApduException("补助冲零不成功，请将卡片放置在手机背后重试");
    }

    /**
     * 设置补助重零数据
     *
     * @param commissionPayBody
     */
    public void setCommissionPayBody(CommissionPayBodyBean commissionPayBody) {
        // The ISECARDE field (1 or not) chooses the field values in both requests. A null body
        // counts as not 1.
        this.commissionPayBody = commissionPayBody;
    }

    /**
     * The card reads report success as 0, but submitCommissionPay reports success as 100. Any
     * other code from a step is returned unchanged to onPostExecute.
     */
    @Override
    public ResData doInBackground(Integer... integers) {
        try {
            //读取卡片ASN
            ResData resData_asn = getAsn();
            if (resData_asn.getRESULT() != 0) {
                return resData_asn;
            }
            // 智能卡号
            String asn = resData_asn.getBODY();
            if (isTaskCancelled()) {
                return new ResData(10006, "操作已取消！");
            }
            //读取M1扇区数据
            ResData resData_sectorData = doParseM1SectorData();
            //是否读取成功
            if (resData_sectorData.getRESULT() != 0) {
                return resData_sectorData;
            }
            ResParseM1SectorDataBean readSectorData = (ResParseM1SectorDataBean) resData_sectorData.getTransParam();
            //是否被取消任务
            if (isTaskCancelled()) {
                return new ResData(10006, "操作已取消！");
            }
            // 提交补助重零
            ResData resData_submitCommissionPay = submitCommissionPay(asn, "0", readSectorData);
            //是否提交成功
            if (resData_submitCommissionPay.getRESULT() != 100) {
                // The "0" passed above becomes samcardno in the submit request. It is not the key
                // used for writing the card.
                return resData_submitCommissionPay;
            }
            //是否被取消任务
            if (isTaskCancelled()) {
                return new ResData(10006, "操作已取消！");
            }
            // 发起补助冲零结果
            ResCommissionPayBean resCommissionPay = (ResCommissionPayBean) resData_submitCommissionPay.getTransParam();
            // submitCommissionPay replaced BODY with the request JSON it sent, so this line parses
            // the submitted request back. That request is the base for the confirmation.
            ReqCommissionPayBean reqCommissionPay = json4Obj(resData_submitCommissionPay.getBODY(), ReqCommissionPayBean.class);
            // When the ASN equals the stored UID, the UID is used as it is. Otherwise the UID is
            // passed through ByteUtil2.convertUid before it is used as the write key.
            String samRn = getCardUid();
            // ASN与卡UID不同时转换卡UID
            String macKey_pwd = asn.equals(samRn) ? samRn : ByteUtil2.convertUid(getCardUid());
            //写M1卡，进行充值
            ResRechargeM1Bean rechargeM1Bean = rechargeM1(readSectorData.getSectorData(), macKey_pwd, 1, 0, resCommissionPay.getOPDT(), readSectorData.getResetdate().replaceAll("-", ""), -1);
            //充值完成后，重新读取扇区数据
            ResData resData_updateM1Status = doParseM1SectorData();
            //是否执行成功
            ResParseM1SectorDataBean updateSetorData = null;
            // If the reread fails, updateSetorData stays null, and confirmCommissionPay then
            // builds the balances from the submitted request.
            if (resData_updateM1Status.getRESULT() == 0) {
                updateSetorData = (ResParseM1SectorDataBean) resData_updateM1Status.getTransParam();
            }
            //告诉后台充值结果
            ResData resData = null;
            // The confirmation's own response is ignored, so the result depends only on the card
            // write. On success the TAC string is parsed as hexadecimal: "1A2B" becomes 6699. On
            // failure the TAC is 0.
            if (rechargeM1Bean.getResultCode() != 0) {// 充值失败
                //告诉后台充值不成功
                confirmCommissionPay(updateSetorData, resCommissionPay, reqCommissionPay, 0, 0, false);
                //返回结果
                resData = new ResData(rechargeM1Bean.getResultCode(), rechargeM1Bean.getResultMessage());
            } else {
                //告诉后台充值成功
                confirmCommissionPay(updateSetorData, resCommissionPay, reqCommissionPay, Long.valueOf(rechargeM1Bean.getTac(), 16), 0, true);
                resData = new ResData(100, "补助冲零成功！");
            }
            return resData;
        } catch (Exception ex) {
            // Any exception, such as a failed cast or an invalid hexadecimal TAC, is logged
            // through the HTTP client and reported as 2107.
            ex.printStackTrace();
            getHttpUtil().logError("CommissionPay4M1", ex);
            return new ResData(2107, "该手机暂不支持（2107）");
        }
    }

    /**
     * 提交补助重零
     *
     * @param asn
     * @param macKeyPwd
     * @param readSectorData
     * @return
     */
    private ResData submitCommissionPay(String asn, String macKeyPwd, ResParseM1SectorDataBean readSectorData) {
        // Fills the fields that do not depend on the e-cash choice. delegateoutid copies outid,
        // and opcount comes from the card's subopcount.
        callBack.updateProgress("正在冲零，请稍候...", true);
        //补助重零提交请求参数
        ReqCommissionPayBean mainBody = new ReqCommissionPayBean();
        mainBody.setImportid(-1);
        //卡的标识
        mainBody.setFid("EC12");
        //被充值应用的标识
        mainBody.setAppid("09");
        //是否M1卡，是
        mainBody.setIsm1(1);
        //智能卡asn
        mainBody.setAsn(asn);

        mainBody.setOutid(readSectorData.getOutid());
        mainBody.setDelegateoutid(mainBody.getOutid());
        mainBody.setCardsn(readSectorData.getCardsn());
        mainBody.setCardno(readSectorData.getCardno());
        mainBody.setCustomerid(readSectorData.getCustomerid());
        // 钱包
        mainBody.setNotecase(1);
        mainBody.setOpcount(readSectorData.getSubopcount());
        mainBody.setRandomno(0);
        mainBody.setSamcardno(macKeyPwd);
        // 交易标识
        mainBody.setAcccode(253);
        mainBody.setMac2(0);
        //0提交冲零，1冲零成功，2冲零失败
        mainBody.setOperationtype(0);
        //余额
        mainBody.setSumfare(readSectorData.getSumfare());
        mainBody.setTac(0);
        //读卡类型，
        mainBody.setTradecardtype(126);
        //是否冲零电子现金
        if (commissionPayBody != null && commissionPayBody.ISECARDE == 1) {
            // 补助类交易金额
            mainBody.setOpfare(0);
            // 电子现金金额
            mainBody.setOddfare(readSectorData.getOddfare());
            // 刷卡时间
            mainBody.setOpdt(new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(System.currentTimeMillis())));
            //刷卡金额
            mainBody.setSubopfare(readSectorData.getSuboddfareacc());
            // In the e-cash branch, opfare and subidyoddfare are 0, oddfare is the card's e-cash
            // balance, and opdt is the current time as 14 digits.
            mainBody.setSubidyoddfare(0);
        } else {
            // In the other branch, opdt is empty and three fields all take suboddfareacc. For
            // example, 500 sets subidyoddfare, oddfare and opfare to 500.
            mainBody.setOpdt("");
            mainBody.setSubidyoddfare(readSectorData.getSuboddfareacc());
            mainBody.setOddfare(readSectorData.getSuboddfareacc());
            mainBody.setOpfare(readSectorData.getSuboddfareacc());
        }

        // The request JSON is kept so that on success it can replace BODY in the result.
        String inParams = mainBody.toString();
        //提交补助重零请求
        ResData resData = getHttpUtil().sendDataTransfer("CommissionPay", inParams);
        //返回结果
        ResData resData1 = null;
        String msg = "抱歉，冲零失败了！";
        // The switch maps the server codes to the task's results. On 100 the response is parsed,
        // and a parse failure gives -9. 10001 gives -6 (no network) and 10003 gives -7. Any other
        // code gives -8 with the server message, or a default text if the message is empty.
        switch (resData.getRESULT()) {
            case 100:// 提交补助重零成功
                try {
                    ResCommissionPayBean resBean = json4Obj(resData.getBODY(), ResCommissionPayBean.class);
                    // doInBackground needs both of these: transParam holds the parsed response,
                    // and BODY holds the request that was sent.
                    resData.setTransParam(resBean);
                    resData.setBODY(inParams);
                    return resData;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    resData1 = new ResData(-9, StringUtil.isNotEmpty(resData.getMSG()) ? resData.getMSG() : msg);
                }
                break;
            case 10001:
                resData1 = new ResData(-6, "没有检测到可用网络，请检查网络是否开启！");
                break;
            case 10003:
                resData1 = new ResData(-7, "抱歉，服务开小差了~");
                break;
            default:// 其他
                resData1 = new ResData(-8, StringUtil.isNotEmpty(resData.getMSG()) ? resData.getMSG() : msg);
                break;
        }
        return resData1;
    }


    /**
     * 告诉后台更新的情况
     *
     * @param readSectorData
     * @param resCommissionPay
     * @param reqCommissionPay
     * @param tac
     * @param mac2
     * @param isOK
     */
    private void confirmCommissionPay(ResParseM1SectorDataBean readSectorData, ResCommissionPayBean resCommissionPay, ReqCommissionPayBean reqCommissionPay, long tac, long mac2, boolean isOK) {
        // Copies the identifying fields from the submitted request. fareid comes from the submit
        // response, or is 0 when that response is null.
        callBack.updateProgress("正在冲零确认，请稍候...", true);
        //补助重零数据
        ReqCommissionPayBean mainBody = new ReqCommissionPayBean();
        mainBody.setImportid(reqCommissionPay.getImportid());
        mainBody.setAppid(reqCommissionPay.getAppid());
        //充值标识
        mainBody.setFareid(resCommissionPay != null ? resCommissionPay.getFAREID() : 0);
        //交易标识
        mainBody.setAcccode(reqCommissionPay.getAcccode());
        //M1
        mainBody.setIsm1(1);
        //ASN
        mainBody.setAsn(reqCommissionPay.getAsn());
        //卡号
        mainBody.setCardno(reqCommissionPay.getCardno());
        mainBody.setCardsn(reqCommissionPay.getCardsn());
        mainBody.setCustomerid(reqCommissionPay.getCustomerid());
        mainBody.setOutid(reqCommissionPay.getOutid());
        mainBody.setDelegateoutid(reqCommissionPay.getDelegateoutid());
        //SAM卡号
        mainBody.setSamcardno(reqCommissionPay.getSamcardno());
        // Uses the same operationtype codes as the submit request: 1 when the card write
        // succeeded, 2 when it failed.
        if (isOK) {
            mainBody.setOperationtype(1);
        } else {
            mainBody.setOperationtype(2);
        }
        // When the reread succeeded, the balances and the count come from the card as it is now.
        if (readSectorData != null) {
            //总金额
            mainBody.setSumfare(readSectorData.getSumfare());
            mainBody.setOpcount(readSectorData.getSubopcount());
            mainBody.setSubidyoddfare(readSectorData.getSuboddfareacc());
            if (commissionPayBody != null && commissionPayBody.ISECARDE == 1) {
                mainBody.setOddfare(readSectorData.getOddfare());
            } else {
                mainBody.setOddfare(readSectorData.getSuboddfareacc());
            }
        } else {
            //总金额
            mainBody.setSumfare(reqCommissionPay.getSumfare());
            if (isOK) {
                // Without a reread, success is assumed to raise the count by one and clear the
                // subsidy balance. For example, opcount 7 becomes 8 and subidyoddfare becomes 0.
                mainBody.setOpcount(reqCommissionPay.getOpcount() + 1);
                mainBody.setSubidyoddfare(0);
                if (commissionPayBody != null && commissionPayBody.ISECARDE == 1) {
                    mainBody.setOddfare(reqCommissionPay.getOddfare());
                } else {
                    mainBody.setOddfare(0);
                }
            } else {
                //电子现金
                mainBody.setOddfare(reqCommissionPay.getOddfare());
                mainBody.setSubidyoddfare(reqCommissionPay.getSubidyoddfare());
                mainBody.setOpcount(reqCommissionPay.getOpcount());
            }
        }
        mainBody.setMac2(mac2);
        //钱包
        mainBody.setNotecase(1);
        mainBody.setRandomno(reqCommissionPay.getRandomno());
        mainBody.setTac(tac);
        mainBody.setTradecardtype(126);
        // The e-cash branch stamps the current time again instead of using the server's OPDT. The
        // other branch uses OPDT, or "" when the response is null.
        if (commissionPayBody != null && commissionPayBody.ISECARDE == 1) {
            mainBody.setOpfare(0);
            mainBody.setOpdt(new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(System.currentTimeMillis())));
            mainBody.setSubopfare(reqCommissionPay.getSubopfare());
        } else {
            mainBody.setOpdt(resCommissionPay != null ? resCommissionPay.getOPDT() : "");
            mainBody.setOpfare(reqCommissionPay.getOpfare());
        }
        // The confirmation's response is not checked.
        getHttpUtil().sendDataTransfer("CommissionPay", mainBody.toString());
    }


    /**
     * 充值结果
     *
     * @param resData
     */
    @Override
    protected void onPostExecute(ResData resData) {
        // The callback is optional here, so a null callback only skips delivery of the result.
        super.onPostExecute(resData);
        if (callBack != null) {
            callBack.doFinish(resData);
        }
    }

    /**
     * 任务已取消
     */
    @Override
    public void onCancelled() {
        // Cancellation reaches the callback through doCancel, so doFinish is not called for a
        // cancelled task.
        super.onCancelled();
        if (callBack != null) {
            callBack.doCancel();
        }
    }

}
