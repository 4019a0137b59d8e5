/*
 * Claims a set of pending subsidy entries onto a card through a secure-element APDU channel and a
 * remote service, then records the outcome. claim() opens the channel, reads card identity data
 * and sums the entries' amounts. initUnclaimed runs the card-side setup commands and sends the
 * first server request. fetchWriteCardInfo sends the entries to the server, gets mac2, writes it
 * to the card and reports the result through notifyWriteCardInfo. Entries with ID -2 are skipped
 * at every step, and infoBean and claimedBeans collect the results for the getters to read after
 * claim() returns.
 */
package cn.drarara.nfc.ecard.fzinfolk.util.task.subsidy;

import android.content.Context;

import cn.drarara.nfc.ecard.fzinfolk.util.codec.ApduUtil2;
import cn.drarara.nfc.ecard.fzinfolk.util.codec.ByteUtil2;
import cn.drarara.nfc.ecard.fzinfolk.util.codec.HexUtil;
import cn.drarara.nfc.ecard.fzinfolk.util.network.TsmApiClient;
import cn.drarara.nfc.ecard.fzinfolk.util.network.base.response.CommonDataResp;
import cn.drarara.nfc.ecard.fzinfolk.util.network.req.DrawMoneyVo;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResData;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResReplacementBean;
import cn.drarara.nfc.ecard.fzinfolk.util.network.supwisdom.req.ReqGetWriteCardInfo4SW;
import cn.drarara.nfc.ecard.fzinfolk.util.network.supwisdom.req.ReqNotifyWriteCardInfo4SW;
import cn.drarara.nfc.ecard.fzinfolk.util.network.supwisdom.req.ReqUnclaimedInit4SW;
import cn.drarara.nfc.ecard.fzinfolk.util.network.supwisdom.res.ResGetWriteCardInfo4SW;
import cn.drarara.nfc.ecard.fzinfolk.util.network.supwisdom.res.ResNotifyWriteCardInfo4SW;
import cn.drarara.nfc.ecard.fzinfolk.util.network.supwisdom.res.ResUnclaimedInit4SW;
import cn.drarara.nfc.ecard.fzinfolk.util.task.base.BaseParser;
import cn.drarara.nfc.ecard.fzinfolk.util.task.base.IApduCallback;
import cn.drarara.nfc.ecard.fzinfolk.util.task.base.IBaseCallBack;
import cn.drarara.nfc.ecard.fzinfolk.util.task.bean.WanXiaoLKInfoBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SubsidyTask extends BaseParser {

    /**
     * May be null; notifyProgress checks it before each use.
     */
    private IBaseCallBack callBack;

    private TsmApiClient networkClient;
    private IApduCallback apduCallback;
    private String uid;
    /**
     * Entries to claim. Any entry whose ID is -2 is left out of the amount sum, the reports, the
     * recorded results and the server rows.
     */
    private List<ResReplacementBean> beans;
    /**
     * Filled only by recordClaimed, so it stays empty unless the card write succeeded.
     */
    private List<ResReplacementBean> claimedBeans;
    /**
     * Receives the claimed entries on both success and failure paths. Card fields are set only
     * once initUnclaimed has succeeded.
     */
    private WanXiaoLKInfoBean infoBean;


    public SubsidyTask(Context context, String uid, String customerCode, String cardId, String cardNumber, List<ResReplacementBean> beans, IBaseCallBack callBack, IApduCallback apduCallback) {
        this.callBack = callBack;
        this.apduCallback = apduCallback;
        this.uid = uid;
        this.beans = beans;
        this.claimedBeans = new ArrayList<>();
        this.infoBean = new WanXiaoLKInfoBean();
        // Every server request and log upload in this class goes through this client.
        networkClient = new TsmApiClient(context, customerCode, cardId, cardNumber);

    }

    //领取所有补助
    public ResData claim() {
        // Assigned only in the final if/else branch; every earlier outcome returns directly, and
        // the finally block still closes the channel.
        ResData resData;

        // Start time for the draw-money report: it is passed to each DrawMoneyVo and used to
        // compute the elapsed time that is uploaded.
        long startTime = System.currentTimeMillis();
        byte[] bArr;
        try {
            try {
                // If the channel cannot be opened, the result is 2110 and no card command is sent.
                apduCallback.openSEConnection();
            } catch (IOException e) {
                e.printStackTrace();
                networkClient.logError("FZinfoLK4SupWisdom", e);
                return new ResData(2110, "读卡失败，请重新放卡（2110）");
            }
            // The response to this first command is not checked; only the next two commands are
            // checked, and either failure gives 2109.
            apduCallback.transceiveAPDU("00A40000023F00");
            {
                String command = "00A4000002DF03";
                bArr = apduCallback.transceiveAPDU(command);
                if (!ApduUtil2.isSuccess(bArr)) {
                    networkClient.uploadLog("FZinfoLK4SupWisdom", String.format("%s-->%s", command, HexUtil.bytesToHex(bArr)));
                    return new ResData(2109, "读卡失败，请重新放卡（2109）");
                }
            }
            {
                String command = "00B095000A";
                bArr = apduCallback.transceiveAPDU(command);
                if (!ApduUtil2.isSuccess(bArr)) {
                    networkClient.uploadLog("FZinfoLK4SupWisdom", String.format("%s-->%s", command, HexUtil.bytesToHex(bArr)));
                    return new ResData(2109, "读卡失败，请重新放卡（2109）");
                }

            }
            // Parsed from the data part of the last response; it is later stored as the asn and
            // passed to the server as cardno.
            int asn = parseInt(ApduUtil2.getDataString(bArr));


            String readDFA = "00B096006F";
            bArr = apduCallback.transceiveAPDU(readDFA);
            if (!ApduUtil2.isSuccess(bArr)) {
                networkClient.uploadLog("FZinfoLK4SupWisdom", String.format("%s-->%s", readDFA, HexUtil.bytesToHex(bArr)));
                return new ResData(2109, "读卡失败，请重新放卡（2109）");
            }
            // The fields are cut from fixed offsets: bytes 0–31 hold the name (GBK), bytes 32–63
            // hold icno and bytes 66–85 hold outId (both UTF-8). Each value is trimmed after
            // decoding.
            byte[] df01Data = ApduUtil2.getData(bArr);
            byte[] nameData = new byte[32];
            ByteUtil2.copy(df01Data, 0, nameData, 0, nameData.length);
            String cardUsr = ByteUtil2.decode(nameData, 0, nameData.length, "gbk").trim();
            byte[] outIdData = new byte[20];
            ByteUtil2.copy(df01Data, 66, outIdData, 0, outIdData.length);
            final String outId = ByteUtil2.decode(outIdData, 0, outIdData.length, "UTF-8").trim();
            byte[] icnoData = new byte[32];
            ByteUtil2.copy(df01Data, 32, icnoData, 0, icnoData.length);
            String icno = ByteUtil2.decode(icnoData, 0, icnoData.length, "UTF-8").trim();

            // Example: entries with OPFARE 500 and 300 plus one with ID -2 and OPFARE 100 give a
            // total of 800.
            int initFeeSum = 0;
            for (ResReplacementBean bean : beans) {
                if (bean.ID == -2) {
                    continue;
                }
                initFeeSum = initFeeSum + bean.OPFARE;
            }


            ResData resInit = initUnclaimed(initFeeSum);

            // Any result other than 100 is returned unchanged after the entries are added to
            // infoBean and a failure is reported. Card fields are not filled on this path.
            if (resInit.getRESULT() != 100) {
                addBeansToInfo();
                reportDrawMoney(outId, startTime, false, resInit.getMSG());
                return resInit;
            }
            // These keys must match the names stored by initUnclaimed. The ints were stored boxed,
            // and the casts unbox them.
            int paycnt = (int) resInit.getTransParam("paycnt"); //卡内交易次数
            int dpscnt = (int) resInit.getTransParam("dpscnt"); //卡内充值次数
            int cardbefbal = (int) resInit.getTransParam("cardbefbal"); //交易前余额
            String rand = (String) resInit.getTransParam("rand"); //随机数
            String mac1 = (String) resInit.getTransParam("mac1");
            ResUnclaimedInit4SW resUnclaimedInit = (ResUnclaimedInit4SW) resInit.getTransParam();
            // Only the first returned row is used; an empty row list gives -7.
            List<String> rowData = resUnclaimedInit.getRowdata().isEmpty() ? null : resUnclaimedInit.getRowdata().get(0);

            if (rowData == null || rowData.size() == 0) {
                addBeansToInfo();
                reportDrawMoney(outId, startTime, false, "抱歉，服务开小差了~");
                return new ResData(-7, "抱歉，服务开小差了~");
            }

            List<String> colName = resUnclaimedInit.getColname();

            String refno = "", accdate = "";
            int amount = 0, cardaftbal = 0, dpsamt = 0;
            // Column names and row values are matched by index. A column that is missing keeps its
            // default of "" or 0.
            for (int i = 0; i < colName.size(); i++) {
                String key = colName.get(i);
                if ("refno".equals(key)) {
                    refno = rowData.get(i);
                } else if ("accdate".equals(key)) {
                    accdate = rowData.get(i);
                } else if ("amount".equals(key)) {
                    amount = parseInt(rowData.get(i));
                } else if ("dpsamt".equals(key)) {
                    dpsamt = parseInt(rowData.get(i));
                } else if ("cardaftbal".equals(key)) {
                    cardaftbal = parseInt(rowData.get(i));
                }

            }
            // asn is passed as the cardno argument.
            ResData resResponse = fetchWriteCardInfo(accdate, amount, cardaftbal, cardbefbal, asn, dpsamt, dpscnt, mac1, paycnt, rand, refno);
            if (resResponse.getRESULT() != 100) {
                addBeansToInfo();
                fillCardInfo(asn, outId, icno);
                reportDrawMoney(outId, startTime, false, resResponse.getMSG());
                resData = resResponse;
            } else {
                // Success path: the entries are recorded as claimed, the card fields are filled
                // and success is reported for each entry.
                recordClaimed();
                resData = new ResData(100, "成功！");
                fillCardInfo(asn, outId, icno);
                reportSuccess(outId, startTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
            networkClient.logError("FZinfoLK4SupWisdom", e);
            return new ResData(2107, "读卡失败，请重新放卡（2109）");
        } finally {
            // Runs on every path, including the early returns above, so the channel is closed once
            // claim() ends.
            apduCallback.closeSEConnection();
        }

        return resData;
    }

    private void reportSuccess(String outId, long startTime) {
        reportDrawMoney(outId, startTime, true, "");
    }

    /**
     * Builds one DrawMoneyVo per entry that is not skipped; the message is blanked when success is
     * true. Nothing is uploaded when there are no such entries, for example when every ID is -2.
     */
    private void reportDrawMoney(String outId, long startTime, boolean success, String message) {
        if (beans.size() > 0) {
            List<DrawMoneyVo> list = new ArrayList<>();
            for (ResReplacementBean bean : beans) {
                if (bean.ID == -2) {
                    continue;
                }
                DrawMoneyVo reportVo = new DrawMoneyVo(bean.OPFARE, System.currentTimeMillis(), success, success ? "" : message, startTime);
                list.add(reportVo);

            }
            if (list.size() > 0) {
                networkClient.uploadDrawMoneyLog(outId, "CPU卡", System.currentTimeMillis() - startTime, list);
            }
        }
    }

    /**
     * Adds each non-skipped entry both to infoBean and to claimedBeans.
     */
    private void recordClaimed() {
        if (beans.size() > 0) {
            for (ResReplacementBean bean : beans) {
                if (bean.ID == -2) {
                    continue;
                }
                infoBean.addChild(bean);
                claimedBeans.add(bean);
            }
        }
    }

    /**
     * Same as recordClaimed but leaves claimedBeans untouched, so failed entries still appear in
     * infoBean.
     */
    private void addBeansToInfo() {
        if (beans.size() > 0) {
            for (ResReplacementBean bean : beans) {
                if (bean.ID == -2) {
                    continue;
                }
                infoBean.addChild(bean);
            }
        }
    }

    /**
     * Returns the internal list itself.
     */
    public List<ResReplacementBean> getClaimedBeans() {
        return claimedBeans;
    }

    /**
     * Within one claim() call this runs before recordClaimed. The count is therefore non-zero only
     * if an earlier claim() on this same instance succeeded, for example showing 已完成2笔 after two
     * entries were claimed.
     */
    private void notifyProgress() {
        if (claimedBeans.size() > 0) {
            if (callBack != null) {
                callBack.updateProgress(String.format(Locale.CHINA, "%s，已完成%d笔", "正在领款，不要移动卡片哦", claimedBeans.size()), true);
            }
        } else {
            if (callBack != null) {
                callBack.updateProgress("正在领款，不要移动卡片哦", true);
            }
        }
    }

    /**
     * Only the asn, outId, icno and uid come from this claim; the other numeric fields are set to
     * zero and the card type to "2".
     */
    private void fillCardInfo(int asn, String outId, String icno) {
        try {
            infoBean.setAsn(String.valueOf(asn));
            infoBean.setOutId(outId);
            infoBean.setCardSn(0);
            infoBean.setCardNo(0L);
            infoBean.setCustomerId(0L);
            infoBean.setOddfare(0);
            infoBean.setSubOddfare(0);
            infoBean.setIcno(icno);
            infoBean.setCardType("2");
            infoBean.setUid(uid);

        } catch (NumberFormatException e) {
            e.printStackTrace();
            networkClient.logError("getCardInfo4WanXiao", e);
        } catch (Exception e) {
            e.printStackTrace();
            networkClient.logError("getCardInfo4WanXiao", e);
        }
    }

    /**
     * Sends three card commands in a fixed order, with each response checked by parseCardResult.
     * It then sends the request built from their data. A card failure is logged with the command
     * hex and returned as is.
     */
    private ResData initUnclaimed(int totalfare) {
        notifyProgress();
        String command = "";
        ReqUnclaimedInit4SW reqBean = new ReqUnclaimedInit4SW();
        reqBean.setRowcnt(1);
        try {
            //1. request begin
            reqBean.addColnameDescRowdata("cardphyid", "物理卡号", uid);
            reqBean.addColnameDescRowdata("amount", "金额（分）", String.valueOf(totalfare));

            // Encodes a zero value and places it at offset 6 of the first template, followed
            // directly by the six zero bytes of samNoData.
            int merchType = 0;
            byte[] amtData = ByteUtil2.intToBytes(merchType);
            byte[] samNoData = HexUtil.hexToBytes("000000000000");
            byte[] merchStaticData = HexUtil.hexToBytes("805001020B0100000000000000000000");
            ByteUtil2.copy(amtData, 0, merchStaticData, 6, amtData.length); //消费金额
            ByteUtil2.copy(samNoData, 0, merchStaticData, 6 + amtData.length, samNoData.length); //samno

            command = HexUtil.bytesToHex(merchStaticData);
            byte[] bArr = apduCallback.transceiveAPDU(merchStaticData);
            ResData res = parseCardResult(bArr);
            if (res.getRESULT() != 100) {
                networkClient.uploadLog("FZinfoLK4SupWisdom", String.format("%s-->%s", command, res.getBODY()));
                return res;
            }

            // paycnt is read from bytes 4–5 of the first command's response data.
            byte[] payCntData = new byte[2];
            ByteUtil2.copy(ApduUtil2.getData(bArr), 4, payCntData, 0, payCntData.length);
            int paycnt = ByteUtil2.bytesToShort(payCntData, 0);

            reqBean.addColnameDescRowdata("paycnt", "消费次数", String.valueOf(paycnt));

            // Only the success of this command matters; its data is not used.
            command = "0020000003000000";
            bArr = apduCallback.transceiveAPDU(command);
            res = parseCardResult(bArr);
            if (res.getRESULT() != 100) {
                networkClient.uploadLog("FZinfoLK4SupWisdom", String.format("%s-->%s", command, res.getBODY()));
                return res;
            }

            // Same layout as the first template, but carrying the total amount at offset 6.
            // Example: with the sum of 800, intToBytes(800) is copied there.
            byte[] amt = ByteUtil2.intToBytes(totalfare);
            byte[] batchNoData = HexUtil.hexToBytes("805000020B0100000000000000000000");
            ByteUtil2.copy(amt, 0, batchNoData, 6, amt.length); //消费金额
            ByteUtil2.copy(samNoData, 0, batchNoData, 6 + amt.length, samNoData.length); //samno
            command = HexUtil.bytesToHex(batchNoData);
            bArr = apduCallback.transceiveAPDU(batchNoData);
            res = parseCardResult(bArr);
            if (res.getRESULT() != 100) {
                networkClient.uploadLog("FZinfoLK4SupWisdom", String.format("%s-->%s", command, res.getBODY()));
                return res;
            }
            // The data is then sliced: balance from bytes 0–3, dpscnt from bytes 4–5, rand from
            // the 4 bytes starting 8 before the end, and mac1 from the last 4. Example: with 16
            // bytes of data, rand is bytes 8–11 and mac1 is bytes 12–15.
            bArr = ApduUtil2.getData(bArr);

            byte[] balanceData = new byte[4];
            byte[] dpsCntData = new byte[2];
            byte[] randData = new byte[4];
            byte[] macData = new byte[4];
            ByteUtil2.copy(bArr, 0, balanceData, 0, balanceData.length);
            ByteUtil2.copy(bArr, 4, dpsCntData, 0, dpsCntData.length);
            ByteUtil2.copy(bArr, bArr.length - 8, randData, 0, randData.length);
            ByteUtil2.copy(bArr, bArr.length - 4, macData, 0, macData.length);
            String randomnum = HexUtil.bytesToHex(randData);
            String mac1 = HexUtil.bytesToHex(macData);
            int cardbefbal = ByteUtil2.bytesToInt(balanceData);
            int dpscnt = ByteUtil2.bytesToShort(dpsCntData, 0);

            reqBean.addColnameDescRowdata("cardbefbal", "交易前余额", String.valueOf(cardbefbal));
            reqBean.addColnameDescRowdata("dpscnt", "充值次数", String.valueOf(dpscnt));

            // A non-zero transport code is passed through unchanged. A body that cannot be parsed
            // gives 10003, and a non-zero retcode gives 10004 with the server message.
            CommonDataResp respStr = networkClient.sendSupWisdomData(reqBean.toString());
            if (respStr.getResultCode() != 0) {
                return new ResData(respStr.getResultCode(), respStr.getResultMessage());
            }

            ResUnclaimedInit4SW resUnclaimedInit = parseJson(respStr.getData(), ResUnclaimedInit4SW.class);
            if (resUnclaimedInit == null) {
                return new ResData(10003, "抱歉，请求无应答，请稍后重试！");
            }
            if (resUnclaimedInit.getRetcode() != 0) {
                return new ResData(10004, resUnclaimedInit.getRetmsg());

            }
            // Carries the parsed response plus the card values that claim() reads back by key.
            ResData successData = new ResData(100);
            successData.setTransParam(resUnclaimedInit);
            successData.addTransParam("paycnt", paycnt);
            successData.addTransParam("rand", randomnum);
            successData.addTransParam("mac1", mac1);
            successData.addTransParam("dpscnt", dpscnt);
            successData.addTransParam("cardbefbal", cardbefbal);

            return successData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ResData(2107, "读卡失败，请重新放卡（2109）");
    }

    /**
     * Asks the server to authorize the write, writes the returned mac2 to the card and reports the
     * outcome. cardno here is the asn read by claim().
     */
    private ResData fetchWriteCardInfo(String accdate, int amount, int cardaftbal, int cardbefbal, int cardno, int dpsamt, int dpscnt, String mac1, int paycnt, String randomnum, String refno) {
        ReqGetWriteCardInfo4SW reqBean = new ReqGetWriteCardInfo4SW();
        reqBean.setCardphyid(uid);
        reqBean.setAccdate(accdate);
        reqBean.setAmount(amount);
        reqBean.setCardbefbal(cardbefbal);
        reqBean.setCardaftbal(cardaftbal);
        reqBean.setCardno(cardno);
        reqBean.setDpsamt(dpsamt);
        reqBean.setDpscnt(dpscnt);
        reqBean.setMac1(mac1);
        reqBean.setPaycnt(paycnt);
        reqBean.setRandomnum(randomnum);
        reqBean.setRefno(refno);
        reqBean.setSamno("000000000000");

        reqBean.addColnameDesc("batchno", "导入批次号");
        reqBean.addColnameDesc("seqno", "导入序号");

        // Adds one row of (batchno, ID) per non-skipped entry; rowcnt is set to the number of
        // rows.
        for (ResReplacementBean bean : beans) {
            if (bean.ID == -2) {
                continue;
            }
            List<String> rowdatas = new ArrayList<>();
            rowdatas.add(bean.getBatchno());
            rowdatas.add(String.valueOf(bean.ID));
            reqBean.addRowdatas(rowdatas);
        }
        reqBean.setRowcnt(reqBean.getRowdata().size());
        CommonDataResp respStr = networkClient.sendSupWisdomData(reqBean.toString());
        // A transport failure here returns without notifying. Every later failure sends a notify
        // with isok "0".
        if (respStr.getResultCode() != 0) {
            return new ResData(respStr.getResultCode(), respStr.getResultMessage());
        }

        ResGetWriteCardInfo4SW resGetWriteCardInfo = parseJson(respStr.getData(), ResGetWriteCardInfo4SW.class);
        if (resGetWriteCardInfo == null) {
            notifyWriteCardInfo(accdate, refno, cardno, "", "0", "0", "resGetWriteCardInfo == null");
            return new ResData(10003, "抱歉，请求无应答，请稍后重试！");
        }
        if (resGetWriteCardInfo.getRetcode() != 0) {
            notifyWriteCardInfo(accdate, refno, cardno, "", "0", "0", "1010[补助领取]-->" + resGetWriteCardInfo.getRetcode());
            return new ResData(10004, resGetWriteCardInfo.getRetmsg());
        }

        // Only the first row is read; the mac2, hostdate and hosttime columns are matched by
        // index, as in claim().
        List<String> rowData = resGetWriteCardInfo.getRowdata().isEmpty() ? null : resGetWriteCardInfo.getRowdata().get(0);
        if (rowData == null || rowData.size() == 0) {
            notifyWriteCardInfo(accdate, refno, cardno, "", "0", "0", "1010[补助领取]-->rowdata is null");
            return new ResData(-7, "抱歉，服务开小差了~");
        }

        List<String> colName = resGetWriteCardInfo.getColname();
        String hostdate = "";
        String hosttime = "";
        String mac2 = "";

        for (int i = 0; i < colName.size(); i++) {
            String key = colName.get(i);
            if ("mac2".equals(key)) {
                mac2 = rowData.get(i);
            } else if ("hostdate".equals(key)) {
                hostdate = rowData.get(i);
            } else if ("hosttime".equals(key)) {
                hosttime = rowData.get(i);
            }
        }


        String command = "";
        byte[] bArr = {};
        // hostdate and hosttime are joined and placed at offset 5, with the mac2 bytes right after
        // them. Example: if timeData has n bytes, mac2 starts at offset 5 + n.
        String mergeCommand = "805200000B0000000000000000000000";
        byte[] mergeData = HexUtil.hexToBytes(mergeCommand);
        byte[] timeData = ByteUtil2.stringToBytes(hostdate.concat(hosttime));
        byte[] mac2Data = HexUtil.hexToBytes(mac2);
        ByteUtil2.copy(timeData, 0, mergeData, 5, timeData.length);
        ByteUtil2.copy(mac2Data, 0, mergeData, 5 + timeData.length, mac2Data.length);


        command = HexUtil.bytesToHex(mergeData);
        // A transmission error is reported with isbreak "1", marking that the card may have been
        // removed mid-write.
        try {
            bArr = apduCallback.transceiveAPDU(mergeData);
        } catch (IOException e) {
            e.printStackTrace();
            notifyWriteCardInfo(accdate, refno, cardno, "", "0", "1", "1010[补助领取]-->" + e.getMessage());
            return new ResData(2109, "读卡失败，请重新放卡（2109）");
        }

        // On success, the card response body is sent as the TAC with isok "1". On failure, the
        // command hex and response are put into the remark.
        ResData res = parseCardResult(bArr);
        if (res.getRESULT() == 100) {
            notifyWriteCardInfo(accdate, refno, cardno, res.getBODY(), "1", "0", "充值成功");
        } else {
            notifyWriteCardInfo(accdate, refno, cardno, "", "0", "0", "1010[补助领取]-->" + command + "==>" + res.getBODY());
        }
        return res;
    }


    /**
     * Sends a single-row notification. updtype is always "cardbal" and endflag is always "1". It
     * returns 100 only when the transport code and retcode are both 0.
     */
    private ResData notifyWriteCardInfo(String accdate, String refno, int cardno, String tac, String isok, String isbreak, String remark) {
        ReqNotifyWriteCardInfo4SW reqBean = new ReqNotifyWriteCardInfo4SW();
        reqBean.setRowcnt(1);
        reqBean.addColnameDescRowdata("accdate", "记账日期", accdate);
        reqBean.addColnameDescRowdata("refno", "交易参考号", refno);
        reqBean.addColnameDescRowdata("cardno", "卡号", String.valueOf(cardno));
        reqBean.addColnameDescRowdata("tac", "TAC码", tac);
        reqBean.addColnameDescRowdata("updtype", "更新类型", "cardbal");
        reqBean.addColnameDescRowdata("isok", "是否更新成功", isok);
        reqBean.addColnameDescRowdata("isbreak", "是否中途拔卡", isbreak);
        reqBean.addColnameDescRowdata("endflag", "是否有后续业务", "1");
        reqBean.addColnameDescRowdata("remark", "备注", remark);
        CommonDataResp respStr = networkClient.sendSupWisdomData(reqBean.toString());
        if (respStr.getResultCode() != 0) {
            return new ResData(respStr.getResultCode(), respStr.getResultMessage());
        }
        ResNotifyWriteCardInfo4SW resBean = parseJson(respStr.getData(), ResNotifyWriteCardInfo4SW.class);
        if (resBean == null) {
            return new ResData(10003, "抱歉，请求无应答，请稍后重试！");
        }
        if (resBean.getRetcode() != 0) {
            return new ResData(10004, resBean.getRetmsg());
        }
        return new ResData(100);
    }

    /**
     * Holds the entries and card fields gathered by the last claim() call.
     */
    public WanXiaoLKInfoBean getInfoBean() {
        return infoBean;
    }


}
