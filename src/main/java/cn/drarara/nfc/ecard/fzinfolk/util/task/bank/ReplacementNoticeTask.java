package cn.drarara.nfc.ecard.fzinfolk.util.task.bank;

import android.content.Context;

import cn.drarara.nfc.ecard.fzinfolk.util.StringUtil;
import cn.drarara.nfc.ecard.fzinfolk.util.codec.ApduUtil2;
import cn.drarara.nfc.ecard.fzinfolk.util.codec.ByteUtil2;
import cn.drarara.nfc.ecard.fzinfolk.util.codec.HexUtil;
import cn.drarara.nfc.ecard.fzinfolk.util.network.TsmApiClient;
import cn.drarara.nfc.ecard.fzinfolk.util.network.req.ReqReplacementBean;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResData;
import cn.drarara.nfc.ecard.fzinfolk.util.task.base.BaseParser;
import cn.drarara.nfc.ecard.fzinfolk.util.task.base.IApduCallback;
import cn.drarara.nfc.ecard.fzinfolk.util.task.base.IBaseCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Description: 查询未领款任务类. Reads the CPU card's identity, reset date and balances, then asks
 * the TSM (GetFZinfo) for the unclaimed items. The TSM's result is returned as it came: 99 冲零提醒,
 * 100 items in BODY, 101 not yet due, 102 items with a notice.
 */
public class ReplacementNoticeTask extends BaseParser {
    private TsmApiClient network;
    private IBaseCallBack callback;
    private IApduCallback apduCallback;
    private String noticeMsg;

    public ReplacementNoticeTask(Context context, String ecode, String unitCode, String msisdn, String customerCode, IBaseCallBack callback, IApduCallback apduCallback) {
        network = new TsmApiClient(context, ecode, unitCode, msisdn, customerCode);
        this.callback = callback;
        this.apduCallback = apduCallback;
    }

    public void setNoticeMsg(String noticeMsg) {
        this.noticeMsg = noticeMsg;
    }

    public void setDebugTimeConsuming(boolean enabled) {
        network.setDebugEnabled(enabled);
    }

    public void setEcardCode(String ecardCode) {
        network.setEcode(ecardCode);
    }

    @Override
    public ResData execute() {
        callback.updateProgress(StringUtil.isEmpty(noticeMsg) ? "正在读取卡信息，不要移开哦" : noticeMsg, true);
        ReqReplacementBean request = new ReqReplacementBean();
        try {
            ResData initResult = apduCallback.transceiveAPDU4SelRoot();
            if (initResult.getRESULT() != 100) {
                return initResult;
            }
            // 取 ASN
            byte[] responseBytes = apduCallback.transceiveAPDU("00B0950A0A");
            if (!ApduUtil2.isSuccess(responseBytes)) {
                return new ResData(2109, "读卡失败，请重新放卡（2109）");
            }
            request.setAsn(ApduUtil2.parseAsn(responseBytes));
            // 取客户号、卡号、卡序号: bytes 0-2, 3-6 and 8 of the raw response
            responseBytes = apduCallback.transceiveAPDU("00B0820109");
            if (!ApduUtil2.isSuccess(responseBytes)) {
                return new ResData(2109, "读卡失败，请重新放卡（2109）");
            }
            request.setCustomerid(Long.valueOf(HexUtil.toHex(new byte[]{responseBytes[0], responseBytes[1], responseBytes[2]}), 16));
            request.setCardno(Long.valueOf(HexUtil.toHex(new byte[]{responseBytes[3], responseBytes[4], responseBytes[5], responseBytes[6]}), 16));
            request.setCardsn(0xFF & responseBytes[8]);
            // 取冲零日期
            responseBytes = apduCallback.transceiveAPDU("00B0840C04");
            if (!ApduUtil2.isSuccess(responseBytes)) {
                return new ResData(2109, "读卡失败，请重新放卡（2109）");
            }
            request.setResetdate(ByteUtil2.toDateString(ApduUtil2.getData(responseBytes)));
            // 主钱包、补助钱包余额; a wallet the card lacks counts as 0
            if (ApduUtil2.isSuccess(apduCallback.transceiveAPDU("00A4000002EC11"))) {
                responseBytes = apduCallback.transceiveAPDU("805C000204");
                if (ApduUtil2.isSuccess(responseBytes)) {
                    request.setOddfare(ByteUtil2.toAmount(ApduUtil2.getData(responseBytes)));
                }
            }
            if (ApduUtil2.isSuccess(apduCallback.transceiveAPDU("00A4000002EC12"))) {
                responseBytes = apduCallback.transceiveAPDU("805C000204");
                if (ApduUtil2.isSuccess(responseBytes)) {
                    int subsidy = ByteUtil2.toAmount(ApduUtil2.getData(responseBytes));
                    request.setSubsidyoddfare(subsidy);
                    request.setSuboddfareacc(subsidy);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            network.logError("GetFZinfo", ex);
            return new ResData(2107, "读卡失败，请重新放卡（2109）", ex);
        } finally {
            apduCallback.closeSEConnection();
        }
        request.setOpdt(new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()));
        return network.sendDataTransfer("GetFZinfo", request.toString());
    }
}
