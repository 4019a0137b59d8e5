package cn.drarara.nfc.ecard.fzinfolk.util.task;

import android.content.Context;
import android.nfc.tech.IsoDep;

import cn.drarara.nfc.ecard.fzinfolk.util.StringUtil;
import cn.drarara.nfc.ecard.fzinfolk.util.codec.ApduUtil2;
import cn.drarara.nfc.ecard.fzinfolk.util.codec.ByteUtil2;
import cn.drarara.nfc.ecard.fzinfolk.util.codec.HexUtil;
import cn.drarara.nfc.ecard.fzinfolk.util.network.TsmApiClient;
import cn.drarara.nfc.ecard.fzinfolk.util.network.req.ReqCommissionPayBean;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResCommissionPayBean;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResData;
import cn.drarara.nfc.ecard.fzinfolk.util.task.base.BaseNFCAsyncTask;
import cn.drarara.nfc.ecard.fzinfolk.util.task.base.IBaseCallBack;

/**
 * CPU卡补助冲零异步任务: takes the whole subsidy wallet balance off the card by a purchase the TSM
 * signs (CommissionPay, operationtype 0), then reports the outcome (1 成功, 2 失败).
 */
public class CommissionPayAsyncTask extends BaseNFCAsyncTask {
    private IBaseCallBack callBack;
    private TsmApiClient network;

    public CommissionPayAsyncTask(Context context, IsoDep idCpu, String ecode, String unitCode, String msisdn, String customerCode, IBaseCallBack callBack) {
        setIdCpu(idCpu);
        this.callBack = callBack;
        network = new TsmApiClient(context, ecode, unitCode, msisdn, customerCode);
        setErrorApduException("补助冲零不成功，请将卡片放置在手机背后重试");
    }

    public void setDebug_time_consuming(boolean debug) {
        network.setDebugEnabled(debug);
    }

    @Override
    public void setEcardCode(String ecardCode) {
        super.setEcardCode(ecardCode);
        network.setEcode(ecardCode);
    }

    @Override
    protected ResData doInBackground(Integer... params) {
        ReqCommissionPayBean request = new ReqCommissionPayBean();
        byte[] responseBytes;
        try {
            ResData initResult = transceiveAPDU4SelRoot();
            if (initResult.getRESULT() != 100) {
                closeSEConnection();
                return initResult;
            }
            // 卡片标识: ASN, outer id, customer id, card no and sequence no
            responseBytes = transceiveAPDU("00B0950A0A");
            if (!ApduUtil2.isSuccess(responseBytes)) {
                closeSEConnection();
                return new ResData(2109, getErrorApduException());
            }
            request.setAsn(ApduUtil2.parseAsn(responseBytes));
            responseBytes = transceiveAPDU("00B0968414");
            if (!ApduUtil2.isSuccess(responseBytes)) {
                closeSEConnection();
                return new ResData(2109, getErrorApduException());
            }
            byte[] outId = ApduUtil2.getData(responseBytes);
            request.setOutid(ByteUtil2.decode(outId, 0, outId.length, "UTF-8").trim());
            request.setDelegateoutid(request.getOutid());
            responseBytes = transceiveAPDU("00B0820109");
            if (!ApduUtil2.isSuccess(responseBytes)) {
                closeSEConnection();
                return new ResData(2109, getErrorApduException());
            }
            request.setCustomerid(Long.valueOf(HexUtil.toHex(new byte[]{responseBytes[0], responseBytes[1], responseBytes[2]}), 16));
            request.setCardno(Long.valueOf(HexUtil.toHex(new byte[]{responseBytes[3], responseBytes[4], responseBytes[5], responseBytes[6]}), 16));
            request.setCardsn(0xFF & responseBytes[8]);
            // 补助钱包余额，冲零金额即余额
            if (!ApduUtil2.isSuccess(transceiveAPDU("00A4000002EC12"))) {
                closeSEConnection();
                return new ResData(2109, getErrorApduException());
            }
            responseBytes = transceiveAPDU("805C000204");
            if (!ApduUtil2.isSuccess(responseBytes)) {
                closeSEConnection();
                return new ResData(2109, getErrorApduException());
            }
            int subsidy = ByteUtil2.toAmount(ApduUtil2.getData(responseBytes));
            if (!ApduUtil2.isSuccess(transceiveAPDU("0020000003000000"))) {
                closeSEConnection();
                return new ResData(2109, getErrorApduException());
            }
            // 805001（冲零金额）取交易序号和随机数, terminal number 0
            byte[] command = HexUtil.toBytes("805001020B0100000000000000000000");
            ByteUtil2.copy(ByteUtil2.fromInt(subsidy), 0, command, 6, 4);
            responseBytes = transceiveAPDU(command);
            if (!ApduUtil2.isSuccess(responseBytes)) {
                closeSEConnection();
                return new ResData(2109, getErrorApduException());
            }
            byte[] data = ApduUtil2.getData(responseBytes);
            request.setOpcount(ByteUtil2.toInt(data, 4));
            request.setRandomno(Long.valueOf(HexUtil.toHex(new byte[]{data[data.length - 4], data[data.length - 3], data[data.length - 2], data[data.length - 1]}), 16));
            request.setImportid(C_WZERO_IMPORTID);
            request.setFid("EC12");
            request.setAppid("09");
            request.setNotecase(1);
            request.setSamcardno("0");
            request.setAcccode(C_WZERO_ACCCODE);
            request.setOddfare(subsidy);
            request.setSubidyoddfare(subsidy);
            request.setOpfare(subsidy);
            request.setTradecardtype(127);
        } catch (Exception ex) {
            ex.printStackTrace();
            network.logError("CommissionPay", ex);
            closeSEConnection();
            return new ResData(2107, getErrorApduException(), ex);
        }
        if (isTaskCancelled()) {
            closeSEConnection();
            return new ResData(10006, "操作已取消！");
        }
        callBack.updateProgress("正在冲零，请稍候...", true);
        request.setOperationtype(0);
        ResData result = network.sendDataTransfer("CommissionPay", request.toString());
        ResCommissionPayBean payBean = result.getRESULT() == 100 ? json4Obj(result.getBODY(), ResCommissionPayBean.class) : null;
        if (payBean == null) {
            closeSEConnection();
            return new ResData(-8, StringUtil.isNotEmpty(result.getMSG()) ? result.getMSG() : "抱歉，冲零失败了！");
        }
        // 805401 扣款: opcount, OPDT and the server's MAC1; the card answers TAC and MAC2
        boolean ok = false;
        try {
            byte[] command = HexUtil.toBytes("805401000F000000000000000000000000000000");
            byte[] opdt = ByteUtil2.fromHex(payBean.OPDT);
            ByteUtil2.copy(ByteUtil2.fromInt(request.getOpcount()), 0, command, 5, 4);
            ByteUtil2.copy(opdt, 0, command, 9, opdt.length);
            ByteUtil2.copy(HexUtil.toBytes(payBean.MAC1), 0, command, 9 + opdt.length, 4);
            responseBytes = transceiveAPDU(command);
            if (ApduUtil2.isSuccess(responseBytes)) {
                byte[] data = ApduUtil2.getData(responseBytes);
                request.setTac(Long.valueOf(HexUtil.toHex(new byte[]{data[0], data[1], data[2], data[3]}), 16));
                ok = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            network.logError("CommissionPay", ex);
        } finally {
            closeSEConnection();
        }
        callBack.updateProgress("正在冲零确认，请稍候...", true);
        request.setOperationtype(ok ? 1 : 2);
        request.setFareid(payBean.FAREID);
        request.setOpdt(payBean.OPDT);
        network.sendDataTransfer("CommissionPay", request.toString());
        return ok ? new ResData(100, "补助冲零成功！") : new ResData(2109, getErrorApduException());
    }

    @Override
    protected void onPostExecute(ResData resData) {
        super.onPostExecute(resData);
        callBack.doFinish(resData);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        callBack.doCancel();
    }
}
