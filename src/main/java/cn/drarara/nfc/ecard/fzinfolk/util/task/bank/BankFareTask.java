/*
 * Moves money between a contactless stored-value card and a remote service, using an APDU callback
 * for the card and a TSM client for the network. There are three kinds of work: drawing allocated
 * funds onto the main or subsidy wallet, repaying negative items out of the wallets, and writing a
 * subsidy reset date to the card. processReplacements is the single entry point. It selects the
 * card root, then either walks the filtered items (terminal number first, then drawMoney or
 * repayMoney per item, stopping at the first failure, then a card summary refresh and a timing
 * upload) or replays stored reset-date entries through rewriteResetDate. Each transaction reads
 * card identifiers and counters, sends them to the server, writes the server's answer back to the
 * card, and then submits a follow-up record; pending reset dates are kept in a local SysLog table
 * until the card holds them.
 */
package cn.drarara.nfc.ecard.fzinfolk.util.task.bank;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import cn.drarara.nfc.ecard.fzinfolk.syslog.SysLogDao;
import cn.drarara.nfc.ecard.fzinfolk.util.StringUtil;
import cn.drarara.nfc.ecard.fzinfolk.util.codec.ApduUtil2;
import cn.drarara.nfc.ecard.fzinfolk.util.codec.ByteUtil2;
import cn.drarara.nfc.ecard.fzinfolk.util.codec.HexUtil;
import cn.drarara.nfc.ecard.fzinfolk.util.network.TsmApiClient;
import cn.drarara.nfc.ecard.fzinfolk.util.network.req.DrawMoneyVo;
import cn.drarara.nfc.ecard.fzinfolk.util.network.req.ReqBankHKBean;
import cn.drarara.nfc.ecard.fzinfolk.util.network.req.ReqBankLKBean;
import cn.drarara.nfc.ecard.fzinfolk.util.network.req.ReqWriteResetDT;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResBankHKBean;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResBankQCBean;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResData;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResReplacementBean;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.SysLog;
import cn.drarara.nfc.ecard.fzinfolk.util.task.base.BaseParser;
import cn.drarara.nfc.ecard.fzinfolk.util.task.base.IApduCallback;
import cn.drarara.nfc.ecard.fzinfolk.util.task.base.IBaseCallBack;
import cn.drarara.nfc.ecard.fzinfolk.util.task.bean.WanXiaoLKInfoBean;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Description: 领款任务类
 */
public class BankFareTask extends BaseParser {
    /**
     * Used only to open SysLogDao for the pending reset-date records.
     */
    private Context context;
    /**
     * Items to process, with every ID of -2 removed; stays null in log-replay mode, so only the
     * non-log branch of processReplacements may read it.
     */
    private List<ResReplacementBean> replacements;
    /**
     * Created in both constructors, so the null checks in the setters never fire after
     * construction; every card step reports failures through it.
     */
    private TsmApiClient network;
    /**
     * Optional text that replaces the default draw progress message; showRepayProgress does not
     * read it.
     */
    private String progressText;
    /**
     * fromLogs picks the branch in processReplacements: true only through the log-replay
     * constructor, false otherwise.
     */
    private boolean showProgress, fromLogs = false;
    /**
     * Summary handed back to the caller: successful draws become children through addResult, the
     * failed item is added with addChild4Fail, and readCardInfo fills in the card fields after the
     * loop.
     */
    private WanXiaoLKInfoBean info;
    /**
     * Polled, not interrupting: it is checked before each item in the loop and again right before
     * each draw or repay request is sent, so a card command already running is not stopped.
     */
    private boolean cancelled;
    /**
     * Receives progress text and one-line notices shown to the user, such as per-wallet success
     * messages.
     */
    private IBaseCallBack callback;
    /**
     * All card traffic goes through this callback; processReplacements closes its connection in a
     * finally block.
     */
    private IApduCallback apduCallback;
    /**
     * Holds only successful draws, because only drawMoney calls addResult; the "已完成%d笔" progress
     * count therefore ignores repayments.
     */
    private List<ResReplacementBean> results;
    /**
     * When non-empty, prefixed to the ASN to form the key of pending reset-date records, and
     * copied into info by readCardInfo.
     */
    private String uid;
    /**
     * Stored reset-date records to replay; each entry's content is passed to rewriteResetDate as
     * the date to write.
     */
    private List<SysLog> logs;

    /**
     * 重写补助冲零日期记录
     */
    public BankFareTask(Context context, String uid, String ecode, String unitCode, String msisdn, String customerCode, IBaseCallBack callback, List<SysLog> logs, IApduCallback apduCallback) {
        // Log-replay mode: replacements stays null and fromLogs is set, so processReplacements
        // goes straight to rewriting the logged dates. results and info start empty so their
        // getters never return null.
        this.context = context;
        this.uid = uid;
        // The ecode given here can be replaced later through setNetworkToken, which forwards it to
        // setEcode.
        network = new TsmApiClient(context, ecode, unitCode, msisdn, customerCode);/* 初始化网络助手 */
        this.logs = logs;
        this.callback = callback;
        this.apduCallback = apduCallback;
        fromLogs = true;
        this.results = new ArrayList<>();
        info = new WanXiaoLKInfoBean();
    }

    /**
     * 领款/还款列表（ID 为 -2 的不处理）
     */
    public BankFareTask(Context context, String uid, String ecode, String unitCode, String msisdn, String customerCode, List<ResReplacementBean> replacements, IBaseCallBack callback, IApduCallback apduCallback) {
        // Replacement mode: fromLogs keeps its default false, so processReplacements runs the draw
        // and repay loop over the filtered copy.
        this.context = context;
        this.uid = uid;
        network = new TsmApiClient(context, ecode, unitCode, msisdn, customerCode);/* 初始化网络助手 */
        this.replacements = new ArrayList<>();
        // Copies into a new list so the caller's list is not changed; the argument and its
        // elements must be non-null, or size() and the ID check throw.
        for (int i = 0; i < replacements.size(); i++) {
            ResReplacementBean replacement = replacements.get(i);
            // Items with ID -2 are dropped here, so no later step ever sees them; for example, IDs
            // 5, -2, 7 leave the list 5, 7.
            if (replacement.ID == -2) continue;
            this.replacements.add(replacement);
        }
        this.callback = callback;
        this.apduCallback = apduCallback;
        this.results = new ArrayList<>();
        info = new WanXiaoLKInfoBean();
    }

    /**
     * Only takes effect at the next checkpoint in processReplacements, drawMoney or repayMoney; a
     * card write already under way finishes.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Returns the live list, not a copy, so later draws on this task show up in a list obtained
     * earlier.
     */
    public List<ResReplacementBean> getResults() {
        return results;
    }

    /**
     * Keeps info's children and results in step; both grow by one item per successful draw.
     */
    private void addResult(ResReplacementBean replacement) {
        info.addChild(replacement);
        results.add(replacement);
    }

    /**
     * Card fields in the returned bean are filled only after processReplacements has run
     * readCardInfo in replacement mode.
     */
    public WanXiaoLKInfoBean getInfo() {
        return info;
    }

    /**
     * Forwards the flag to the network client; the null guard only matters if network was never
     * built.
     */
    public void setNetworkDebug(boolean enabled) {
        if (network != null) network.setDebugEnabled(enabled);
    }

    /**
     * Replaces the ecode given to the constructor, so requests sent after this call use the new
     * value.
     */
    public void setNetworkToken(String token) {
        if (network != null) network.setEcode(token);
    }

    /**
     * An empty or null value falls back to the built-in draw message in showDrawProgress.
     */
    public void setProgressText(String progressText) {
        this.progressText = progressText;
    }

    /**
     * Passed through to callback.updateProgress by showDrawProgress and by the log-mode branch of
     * rewriteResetDate.
     */
    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /**
     * 领款操作
     */
    public ResData processReplacements() {
        // Start of the whole run; the total elapsed time is uploaded with the draw records.
        long startTime = System.currentTimeMillis();
        try {
            ResData initResult;
            // Root selection must succeed first; its ResData is returned unchanged on failure, and
            // the finally block still closes the connection.
            if ((initResult = apduCallback.transceiveAPDU4SelRoot()).getRESULT() != 100)
                return initResult;
            ResData resultQuerySamNo;
            List<DrawMoneyVo> drawRecords;
            DrawMoneyVo drawRecord;
            long opstartTime;
            // Replacement mode: process items in order and stop at the first failure.
            if (!fromLogs) {
//循环补助
                if ((resultQuerySamNo = querySamNo()).getRESULT() != 100)
                    return resultQuerySamNo;
                // querySamNo has replaced BODY with the bare terminal number string, which the
                // draw and repay methods parse as a decimal long.
                String samNo = resultQuerySamNo.getBODY();
                String atr = "00B0968414";
                // The outer ID is read once up front, only to label the uploaded draw records; if
                // this read fails, no money moves and 2109 is returned.
                byte[] bytesOuterId = apduCallback.transceiveAPDU(atr);
                if (!ApduUtil2.isSuccess(bytesOuterId))
                    return new ResData(2109, "读卡失败，请重新放卡（2109）");
                bytesOuterId = ApduUtil2.getData(bytesOuterId);
                // Decoded as UTF-8 and trimmed, so padding around the stored ID is dropped.
                String outerId = ByteUtil2.decode(bytesOuterId, 0, bytesOuterId.length, "UTF-8").trim();
                drawRecords = new ArrayList<>();
                // Reused as the per-item result; if the filtered list is empty the loop never runs
                // and the method returns null.
                resultQuerySamNo = null;
                for (int i = 0; i < replacements.size(); i++) {
                    ResReplacementBean replacement = replacements.get(i);
                    // A cancel seen here stops before the next item and returns 10006; items
                    // already done stay done.
                    if (cancelled) {
                        resultQuerySamNo = new ResData(10006, "操作已取消！");
                        break;
                    }
                    // Per-item timer; each DrawMoneyVo records the time spent on that item alone.
                    opstartTime = System.currentTimeMillis();
                    // A negative OPFARE is a repayment and its absolute value is passed as the
                    // amount: OPFARE -500 becomes 500. The trailing zeros mark a first-round repay
                    // call.
                    if (replacement.OPFARE < 0) {
                        // The first item skips reselecting the wallet directory. Later items
                        // reselect because the previous transaction switched between the main and
                        // subsidy applications.
                        if (i == 0)//第一笔
                            resultQuerySamNo = repayMoney(false, replacement, -replacement.OPFARE, samNo, 0, 0, 0);
                        else//后续每笔重新选择电子钱包目录
                            resultQuerySamNo = repayMoney(true, replacement, -replacement.OPFARE, samNo, 0, 0, 0);
                    } else {
                        // Same rule for draws: only items after the first reselect the wallet
                        // directory.
                        if (i == 0)//第一笔
                            resultQuerySamNo = drawMoney(false, replacement, samNo);
                        else//后续每笔重新选择电子钱包目录
                            resultQuerySamNo = drawMoney(true, replacement, samNo);
                    }
                    // The first failing item is recorded as failed and the loop stops, so later
                    // items are left untouched for a retry.
                    if (resultQuerySamNo.getRESULT() != 100) {
                        info.addChild4Fail(replacement);
                        // The failure reason prefers the detailed exception message (the raw
                        // command and response hex) and falls back to the user-facing MSG when it
                        // is empty.
                        drawRecord = new DrawMoneyVo(replacement.OPFARE, System.currentTimeMillis(), false, StringUtil.isEmpty(resultQuerySamNo.getExceptionMessage()) ? resultQuerySamNo.getMSG() : resultQuerySamNo.getExceptionMessage(), System.currentTimeMillis() - opstartTime);
                        drawRecords.add(drawRecord);
                        break;
                    } else {
                        // Successful items are recorded with an empty reason.
                        drawRecords.add(new DrawMoneyVo(replacement.OPFARE, System.currentTimeMillis(), true, "", System.currentTimeMillis() - opstartTime));
                        // Runs after any successful item on the subsidy side (NOTECASE 1 or
                        // BUSINESSTYPE 6), repayments included. Its result is ignored, so a failed
                        // date write does not fail the item; the pending record saved by drawMoney
                        // stays for a later replay.
                        if (replacement.NOTECASE == 1 || replacement.BUSINESSTYPE == 6) {
                            rewriteResetDate(true, null, replacement.RESETDT);
                        }
                    }
                }
                // Runs whatever the loop outcome, including cancel and failure, so info reflects
                // the card as it is now.
                readCardInfo();
                // Uploaded only when at least one item was attempted; the elapsed time counts from
                // startTime, root selection included.
                if (drawRecords.size() > 0)//上传交易记录
                    network.uploadDrawMoneyLog(outerId, "CPU卡", System.currentTimeMillis() - startTime, drawRecords);
                // The caller gets the last item's result: 100 if all succeeded, otherwise the
                // first failure or the cancel result.
                return resultQuerySamNo;
            } else {
//重写记录中的补助冲零日期
                int resetDtWriteFailCount = 0;
                for (SysLog log : logs) {
                    // The root selection's BODY is passed as the FID, because rewriteResetDate
                    // does not reselect in this mode; the entry's content is the date to write.
                    ResData resReWriteResetDTResData = rewriteResetDate(false, initResult.getBODY(), log.getContent());
                    if (resReWriteResetDTResData.RESULT != 100) {
                        // With exactly one entry its own failure is returned; with several,
                        // failures are only counted.
                        if (logs.size() == 1)
                            return resReWriteResetDTResData;
                        resetDtWriteFailCount++;
                    }
                }
                if (resetDtWriteFailCount > 0) {
                    // Aggregated failure: for example, 2 failed entries out of 5 give -9 with
                    // "有2条补助冲零日期写入失败！".
                    return new ResData(-9, String.format("有%d条补助冲零日期写入失败！", resetDtWriteFailCount));
                } else {
                    return new ResData(100, "补助冲零日期写入完成！");
                }
            }
        } catch (Exception ex) {
            // Any unexpected exception in either branch is logged remotely and mapped to 2107.
            ex.printStackTrace();
            network.logError("doFZinfoLK", ex);
            return new ResData(2107, "读卡失败，请重新放卡（2109）", ex);
        } finally {
            // Runs on every return path, including the early returns above, so the card connection
            // never stays open after this method.
            apduCallback.closeSEConnection();
        }
    }

    /**
     * Fills info with a card summary on a best-effort basis: each read is independent, a failed
     * read simply leaves that field unset, and exceptions are only logged.
     */
    private void readCardInfo() {
        try {
            // Without the wallet directory none of the reads below can work, so a failed selection
            // returns with info unchanged.
            ResData result = apduCallback.transceiveAPDU4SelEcard();//选择电子钱包目录
            if (result.getRESULT() != 100) {
                return;
            }
            byte[] responseBytes;
            byte[] source;
            String atr;
            // 取 ASN
            atr = "00B0950A0A";
            responseBytes = apduCallback.transceiveAPDU(atr);
            if (ApduUtil2.isSuccess(responseBytes)) {
                // Uses parseAsnValue, where the draw and repay methods use parseAsn for their
                // request beans.
                info.setAsn(ApduUtil2.parseAsnValue(responseBytes));
            }


            /* 取外部编号 */
            atr = "00B0968414";
            responseBytes = apduCallback.transceiveAPDU(atr);
            if (ApduUtil2.isSuccess(responseBytes)) {
                responseBytes = ApduUtil2.getData(responseBytes);
                // Decoded as UTF-8 here; rewriteResetDate decodes the same record as GBK.
                String outText = ByteUtil2.decode(responseBytes, 0, responseBytes.length, "UTF-8");
                info.setOutId(outText.trim());
            }

            // 取客户号、卡号、卡序号
            String wallidCommand = "00B0820109";
            responseBytes = apduCallback.transceiveAPDU(wallidCommand);
            if (ApduUtil2.isSuccess(responseBytes)) {
                // The record is split by fixed offsets on the raw response: 3 bytes of customer ID
                // from 0, 4 bytes of card number from 3, and 1 byte of sequence number from 8;
                // byte 7 is skipped.
                byte[] customerIdBytes = new byte[3];
                byte[] cardNoBytes = new byte[4];
                byte[] cardSeqNumBytes = new byte[1];
                ByteUtil2.copy(responseBytes, 0, customerIdBytes, 0, customerIdBytes.length);
                ByteUtil2.copy(responseBytes, customerIdBytes.length, cardNoBytes, 0, cardNoBytes.length);
                ByteUtil2.copy(responseBytes, 8, cardSeqNumBytes, 0, cardSeqNumBytes.length);

                // The bytes are read as an unsigned big-endian hex number: 00 01 02 gives
                // "000102", which is 258.
                long customerId = Long.valueOf(HexUtil.toHex(customerIdBytes), 16);
                long cardNo = Long.valueOf(HexUtil.toHex(cardNoBytes), 16);
                // Masking turns the signed byte into 0..255; for example, byte 0xFE becomes 254,
                // not -2.
                int cardSeqNum = (0X0FF & cardSeqNumBytes[0]);

                info.setCardSn(cardSeqNum);
                info.setCardNo(cardNo);
                info.setCustomerId(customerId);
            }

            // 选择卡主应用
            String mainappCommand = "00A4000002EC11";
            // The same balance command returns the balance of whichever application is selected,
            // so its result goes to oddfare here and to subOddfare after the subsidy selection
            // below.
            responseBytes = apduCallback.transceiveAPDU(mainappCommand);
            if (ApduUtil2.isSuccess(responseBytes)) {
                String oddFareCommand = "805C000204";
                responseBytes = apduCallback.transceiveAPDU(oddFareCommand);
                if (ApduUtil2.isSuccess(responseBytes)) {
                    responseBytes = ApduUtil2.getData(responseBytes);
                    // The balance is read only if the main application selection succeeded.
                    info.setOddfare(ByteUtil2.toAmount(responseBytes));
                }
            }

            // 选择卡补助应用
            String subappCommand = "00A4000002EC12";
            responseBytes = apduCallback.transceiveAPDU(subappCommand);
            if (ApduUtil2.isSuccess(responseBytes)) {
                String subOddFareCommand = "805C000204";
                responseBytes = apduCallback.transceiveAPDU(subOddFareCommand);
                if (ApduUtil2.isSuccess(responseBytes)) {
                    responseBytes = ApduUtil2.getData(responseBytes);
                    // The subsidy balance is read only if the subsidy application selection
                    // succeeded.
                    info.setSubOddfare(ByteUtil2.toAmount(responseBytes));
                }
            }

            // 读证件号
            String icnoCommand = "00B0961612";
            responseBytes = apduCallback.transceiveAPDU(icnoCommand);
            if (ApduUtil2.isSuccess(responseBytes)) {
                source = ApduUtil2.getData(responseBytes);
                // The ID number is decoded as GBK and trimmed.
                String icno = ByteUtil2.decode(source, 0, source.length, "gbk");
                info.setIcno(icno.trim());
            }

            // The card type is fixed at "2" and uid is copied through; both are set even when
            // every read above failed.
            info.setCardType("2");
            info.setUid(uid);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            network.logError("getCardInfo4WanXiao", ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            network.logError("getCardInfo4WanXiao", ex);
        }
    }

    /**
     * With 2 successful draws and no custom text, the message reads "正在领款，不要移动卡片哦，已完成2笔"; with
     * none, just the base text.
     */
    private void showDrawProgress() {
        int count = results.size();
        String defaultText = "正在领款，不要移动卡片哦";
        if (count > 0)
            callback.updateProgress(String.format(Locale.CHINA, "%s，已完成%d笔", !StringUtil.isEmpty(progressText) ? progressText : defaultText, results.size()), showProgress);
        else
            callback.updateProgress(!StringUtil.isEmpty(progressText) ? progressText : defaultText, showProgress);
    }

    /**
     * Uses a fixed message and always passes false for showing progress; the count comes from
     * results, which holds draws only.
     */
    private void showRepayProgress() {
        int count = results.size();
        if (count > 0)
            callback.updateProgress(String.format(Locale.CHINA, "%s，已完成%d笔", "正在还款，不要移动卡片哦", results.size()), false);
        else
            callback.updateProgress("正在还款，不要移动卡片哦", false);
    }

    /**
     * 查询终端机编号
     */
    private ResData querySamNo() {
        // Draw progress is shown even when the first item is a repayment, because this runs before
        // any item.
        showDrawProgress();
        // Requests the terminal number with no payload; RESULT 100 means the call succeeded but
        // the body may still lack the field.
        ResData result = network.sendDataTransfer("GetSamNO", null);
        if (result.getRESULT() == 100) {
            // A body that fails to parse leaves jSONObject null, which is then treated like a
            // missing field.
            JSONObject jSONObject = null;
            try {
                jSONObject = JSONObject.parseObject(result.getBODY());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jSONObject == null || !jSONObject.containsKey("SAMCARDNO")) {
                // A successful call with no SAMCARDNO is turned into failure 10003, so callers
                // only need to check RESULT.
                result.setRESULT(10003);
                result.setMSG("查询终端机编号失败，请稍后再试...！");
            } else {
                // BODY is overwritten with the bare number, which is the form the callers expect.
                result.setBODY(jSONObject.getString("SAMCARDNO"));
            }
        } else {
            // Other failures keep their RESULT code; only an empty message is filled in.
            if (StringUtil.isEmpty(result.getMSG())) {
                result.setMSG("查询终端机编号失败，请稍后再试...！");
            }
        }
        return result;
    }

    /**
     * 领款
     *
     * @param needReFindCard 是否重新选择电子钱包目录
     */
    private synchronized ResData drawMoney(boolean needReFindCard, ResReplacementBean replacement, String samCardNo) {
        // Runs one draw: it reads card identity and counters, asks the server to approve the
        // amount, then writes the server's date and MAC2 to the card. Failures before the server
        // call return 2109, -2 or 2107 with no money moved; after a successful card write the
        // result is 100 and a follow-up record is sent.
        showDrawProgress();
        ReqBankLKBean requestEntity = new ReqBankLKBean();
        String atr;
        byte[] responseBytes, source;
        try {
            // Reselects only when asked; for the first item the selection left by
            // processReplacements is reused.
            if (needReFindCard) {
                ResData selectResult = apduCallback.transceiveAPDU4SelEcard();//选择电子钱包目录
                if (selectResult.getRESULT() != 100) {
                    return selectResult;
                }
            }
            // 取 ASN
            atr = "00B0950A0A";
            // Every card read below must succeed; a failure uploads "command-->response" hex under
            // BankLK and returns 2109 before any money moves.
            responseBytes = apduCallback.transceiveAPDU(atr);
            if (ApduUtil2.isSuccess(responseBytes)) {
                requestEntity.setAsn(ApduUtil2.parseAsn(responseBytes));
            } else {
                network.uploadLog("BankLK", String.format("%s-->%s", atr, HexUtil.toHex(responseBytes)));
                return new ResData(2109, "读卡失败，请重新放卡（2109）");
            }
            // 取外部编号
            atr = "00B0968414";
            responseBytes = apduCallback.transceiveAPDU(atr);
            if (ApduUtil2.isSuccess(responseBytes)) {
                source = ApduUtil2.getData(responseBytes);
                String outText = ByteUtil2.decode(source, 0, source.length, "UTF-8");
                requestEntity.setOutid(outText.trim());
            } else {
                network.uploadLog("BankLK", String.format("%s-->%s", atr, HexUtil.toHex(responseBytes)));
                return new ResData(2109, "读卡失败，请重新放卡（2109）");
            }
            // 取客户号、卡号、卡序号
            atr = "00B0820109";
            responseBytes = apduCallback.transceiveAPDU(atr);
            if (ApduUtil2.isSuccess(responseBytes)) {
                byte[] customerIdBytes = new byte[3];
                byte[] cardNoBytes = new byte[4];
                byte[] cardSeqNumBytes = new byte[1];
                // Same fixed-offset split as readCardInfo: customer ID at 0 (3 bytes), card number
                // at 3 (4 bytes), sequence number at 8.
                ByteUtil2.copy(responseBytes, 0, customerIdBytes, 0, customerIdBytes.length);
                ByteUtil2.copy(responseBytes, customerIdBytes.length, cardNoBytes, 0, cardNoBytes.length);
                ByteUtil2.copy(responseBytes, 8, cardSeqNumBytes, 0, cardSeqNumBytes.length);

                long customerId = Long.valueOf(HexUtil.toHex(customerIdBytes), 16);
                long cardNo = Long.valueOf(HexUtil.toHex(cardNoBytes), 16);
                int cardSeqNum = (0XFF & cardSeqNumBytes[0]);

                requestEntity.setCardsn(cardSeqNum);
                requestEntity.setCardno(cardNo);
                requestEntity.setCustomerid(customerId);
            } else {
                network.uploadLog("BankLK", String.format("%s-->%s", atr, HexUtil.toHex(responseBytes)));
                return new ResData(2109, "读卡失败，请重新放卡（2109）");
            }
            // 取冲零日期
            atr = "00B0840C04";
            responseBytes = apduCallback.transceiveAPDU(atr);
            if (ApduUtil2.isSuccess(responseBytes)) {
                requestEntity.setResetdate(ByteUtil2.toDateString(ApduUtil2.getData(responseBytes)));
            } else {
                network.uploadLog("BankLK", String.format("%s-->%s", atr, HexUtil.toHex(responseBytes)));
                return new ResData(2109, "读卡失败，请重新放卡（2109）");
            }
            // A BUSINESSTYPE of 0 is sent as 17; any other value is sent unchanged.
            requestEntity.setBusinesstype(replacement.BUSINESSTYPE == 0 ? 17 : replacement.BUSINESSTYPE);
            requestEntity.setNotecase(replacement.NOTECASE);
            // 选择相应的钱包
            if (replacement.NOTECASE == 1 || replacement.BUSINESSTYPE == 6) {
                //选择卡补助应用
                String subappCommand = "00A4000002EC12";
                byte[] resAtr = apduCallback.transceiveAPDU(subappCommand);
                Log.d("补：", HexUtil.toHex(resAtr));
                requestEntity.setAppid("09");
            } else {
                //选择卡主应用
                String mainappCommand = "00A4000002EC11";
                byte[] resAtr = apduCallback.transceiveAPDU(mainappCommand);
                Log.d("主：", HexUtil.toHex(resAtr));
                requestEntity.setAppid("04");
            }
            // 查余额
            atr = "805C000204";
            responseBytes = apduCallback.transceiveAPDU(atr);
            if (ApduUtil2.isSuccess(responseBytes)) {
                responseBytes = ApduUtil2.getData(responseBytes);
                requestEntity.setOddfare(ByteUtil2.toAmount(responseBytes));
            } else {
                network.uploadLog("BankLK", String.format("%s-->%s", atr, HexUtil.toHex(responseBytes)));
                return new ResData(2109, "读卡失败，请重新放卡（2109）");
            }
            // 终端机编号补足 12 位十六进制
            String zeroMoneyString = Long.toHexString(Long.parseLong(samCardNo));
            for (int i = 0, l = 12 - zeroMoneyString.length(); i < l; i++) {
                zeroMoneyString = "0" + zeroMoneyString;
            }
            byte[] zeroMoney = HexUtil.toBytes(zeroMoneyString);
            // 805001（金额 0）取交易序号
            byte[] opfareBytes = ByteUtil2.fromInt(0);
            atr = "805001020B0100000000000000000000";
            source = HexUtil.toBytes(atr);
            ByteUtil2.copy(opfareBytes, 0, source, 6, opfareBytes.length);
            ByteUtil2.copy(zeroMoney, 0, source, 6 + opfareBytes.length, zeroMoney.length);
            responseBytes = apduCallback.transceiveAPDU(source);
            if (ApduUtil2.isSuccess(responseBytes)) {
                source = new byte[2];
                ByteUtil2.copy(ApduUtil2.getData(responseBytes), 4, source, 0, source.length);
                requestEntity.setOpcount(ByteUtil2.toInt(source, 0));
            } else {
                network.uploadLog("BankLK", String.format("%s-->%s", HexUtil.toHex(source), HexUtil.toHex(responseBytes)));
                return new ResData(2109, "读卡失败，请重新放卡（2109）");
            }
            // This fixed command must succeed before the real 805000 step; if it fails, the draw
            // stops with 2109.
            atr = "0020000003000000";
            source = HexUtil.toBytes(atr);
            responseBytes = apduCallback.transceiveAPDU(source);
            if (!ApduUtil2.isSuccess(responseBytes)) {
                network.uploadLog("BankLK", String.format("%s-->%s", HexUtil.toHex(source), HexUtil.toHex(responseBytes)));
                return new ResData(2109, "读卡失败，请重新放卡（2109）");
            }
            // 805000（领款金额）取存款序号、随机数和 MAC1
            opfareBytes = ByteUtil2.fromInt(replacement.OPFARE);
            requestEntity.setPlanid(replacement.ID);
            requestEntity.setOpfare(replacement.OPFARE);
            atr = "805000020B0100000000000000000000";
            source = HexUtil.toBytes(atr);
            ByteUtil2.copy(opfareBytes, 0, source, 6, opfareBytes.length);
            ByteUtil2.copy(zeroMoney, 0, source, 6 + opfareBytes.length, zeroMoney.length);
            responseBytes = apduCallback.transceiveAPDU(source);
            if (ApduUtil2.isSuccess(responseBytes)) {
                byte[] countBytes = new byte[2];
                byte[] randomBytes = new byte[4];
                byte[] mac1Bytes = new byte[4];
                ByteUtil2.copy(ApduUtil2.getData(responseBytes), 4, countBytes, 0, countBytes.length);
                ByteUtil2.copy(ApduUtil2.getData(responseBytes), ApduUtil2.getData(responseBytes).length - 8, randomBytes, 0, randomBytes.length);
                ByteUtil2.copy(ApduUtil2.getData(responseBytes), ApduUtil2.getData(responseBytes).length - 4, mac1Bytes, 0, mac1Bytes.length);

                requestEntity.setSaveopcount(ByteUtil2.toInt(countBytes, 0));
                requestEntity.setRand(Long.valueOf(HexUtil.toHex(randomBytes), 16));
                requestEntity.setMac1(Long.valueOf(HexUtil.toHex(mac1Bytes), 16));
            } else {
                network.uploadLog("BankLK", String.format("%s-->%s", HexUtil.toHex(source), HexUtil.toHex(responseBytes)));
                return new ResData(2109, "读卡失败，请重新放卡（2109）");
            }
            // Set only after every card step has succeeded.
            requestEntity.setSamcardno(samCardNo);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            network.logError("BankLK", ex);
            return new ResData(-2, "卡数据格式化失败，请稍后再试...", ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            network.logError("BankLK", ex);
            return new ResData(2107, "读卡失败，请重新放卡（2109）", ex);
        }
        // An ACCCODE of 0 or below is sent as 560; the other constants are fixed for every draw.
        requestEntity.setAcccode(replacement.ACCCODE > 0 ? replacement.ACCCODE : 560);
        requestEntity.setSumfare(0);
        requestEntity.setTradecardtype(127);
        requestEntity.setRectype("02");
        // Last cancel checkpoint: once the request is sent, the server may approve it, so the
        // write below is never skipped for a cancel.
        if (cancelled) {
            return new ResData(10006, "操作已取消！");
        }
        ResData syncResult = network.sendDataTransfer("BankLK", requestEntity.toString());
        // Network failures map to user-facing codes: 10003 becomes -7 and 10001 becomes -6; any
        // code other than 100 or 101 becomes -8 with the server message when it has one.
        switch (syncResult.getRESULT()) {
            case 10003:
                return new ResData(-7, "抱歉，服务开小差了~");
            case 10001:
                return new ResData(-6, "没有检测到可用网络，请检查网络是否开启！");
            case 100:
            // 101 is handled exactly like 100.
            case 101:
                try {
                    //写卡完成领款
                    {
                        ResBankQCBean resBankQCBean = parseJson(syncResult.getBODY(), ResBankQCBean.class);
                        // A 16-byte write command: 5 header bytes, then the server's OPDT bytes at
                        // offset 5, then the 4 MAC2 bytes right after them.
                        String wriCommand = "805200000B0000000000000000000000";
                        byte[] wriCommandBytes = HexUtil.toBytes(wriCommand);
                        byte[] dateBytes = ByteUtil2.fromHex(resBankQCBean.OPDT);
                        // MAC2 arrives as a decimal string and is rendered as 8 hex digits:
                        // "305419896" becomes "12345678".
                        byte[] tacBytes = ByteUtil2.fromHex(String.format("%08x", Long.parseLong(resBankQCBean.MAC2)));
                        ByteUtil2.copy(dateBytes, 0, wriCommandBytes, 5, dateBytes.length);
                        ByteUtil2.copy(tacBytes, 0, wriCommandBytes, 5 + dateBytes.length, tacBytes.length);
                        byte[] resultBytes = apduCallback.transceiveAPDU(wriCommandBytes);
                        if (ApduUtil2.isSuccess(resultBytes)) {
                            // The draw counts as done only once the card accepts the write;
                            // addResult updates both results and info.
                            addResult(replacement);
                            // 卡上冲零日期与补助冲零日期不一致时，记录待写入的冲零日期
                            if (replacement != null && (replacement.NOTECASE == 1 || replacement.BUSINESSTYPE == 6) && StringUtil.isNotEmpty(replacement.RESETDT)) {
                                String replacementDate = replacement.RESETDT.replaceAll("-", "");
                                if (!replacementDate.startsWith("9999") && !replacementDate.startsWith(requestEntity.getResetdate())) {
                                    saveWriteResetDTLog(requestEntity.getAsn(), replacement.RESETDT);
                                }
                            }
                            syncResult.getRESULT();
                            // The card's response data is read as one hex number and passed on as
                            // the TAC of the follow-up record.
                            long txadTac = Long.valueOf(HexUtil.toHex(ApduUtil2.getData(resultBytes)), 16);
                            // Best-effort follow-up; its outcome does not change the 100 returned
                            // below.
                            submitDrawRecord(resBankQCBean, txadTac, requestEntity, replacement, samCardNo);
                            // OPFARE is in cents: 1050 is shown as "10.50元"; NOTECASE 0 is
                            // labelled as the main wallet and any other value as the subsidy
                            // wallet.
                            callback.showCommNotice(String.format("%s\t%.02f元领款成功！", replacement.NOTECASE == 0 ? "主钱包" : "补助钱包", replacement.OPFARE / 100f));
                            return new ResData(100, "领款成功！");
                        } else {
                            // The server approved but the card refused the write; the raw hex is
                            // uploaded and also attached as the exception message, which
                            // processReplacements puts in the draw record.
                            String message = String.format("%s-->%s", HexUtil.toHex(wriCommandBytes), HexUtil.toHex(resultBytes));
                            network.uploadLog("BankLK", message);
                            return new ResData(-2, String.format("%s\t%.02f元领款失败了，请重试...", replacement.NOTECASE == 0 ? "主钱包" : "补助钱包", replacement.OPFARE / 100f)).setExceptionMessage(message);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    network.logError("BankLK", ex);
                    return new ResData(-9, StringUtil.isNotEmpty(syncResult.getMSG()) ? syncResult.getMSG() : "领款失败了，请重试...", ex);
                }
            default:
                return new ResData(-8, StringUtil.isNotEmpty(syncResult.getMSG()) ? syncResult.getMSG() : "领款失败了，请重试...");
        }
    }

    /**
     * Sends a second BankLK record with processtype 1 that reflects the card after the write,
     * combining fresh card counters with fields from the original request and the server reply.
     * Card failures here are only logged, and the record is still sent with whatever fields were
     * filled.
     */
    private void submitDrawRecord(ResBankQCBean resBankQCBean, long txadTac, ReqBankLKBean requestEntity, ResReplacementBean replacement, String samCardNo) {
        ReqBankLKBean reqBankLKBean = null;
        try {
            reqBankLKBean = new ReqBankLKBean();
            // 重新选择电子钱包目录
            apduCallback.transceiveAPDU4SelEcard();
            // 取冲零日期
            String atr = "00B0840C04";
            byte[] responseBytes = apduCallback.transceiveAPDU(atr);
            if (ApduUtil2.isSuccess(responseBytes)) {
                reqBankLKBean.setResetdate(ByteUtil2.toDateString(ApduUtil2.getData(responseBytes)));
            } else {
                network.uploadLog("submitBankLK", String.format("%s-->%s", atr, HexUtil.toHex(responseBytes)));
                // If the card's date cannot be read, the server's RESETDT is used, or the item's
                // RESETDT when that is empty.
                reqBankLKBean.setResetdate(StringUtil.isEmpty(resBankQCBean.RESETDT) ? replacement.RESETDT : resBankQCBean.RESETDT);
            }
            //先切钱包
            if (replacement.NOTECASE == 1 || replacement.BUSINESSTYPE == 6) {
                //选择卡补助应用
                String subappCommand = "00A4000002EC12";
                byte[] resAtr = apduCallback.transceiveAPDU(subappCommand);
                Log.d("补：", HexUtil.toHex(resAtr));
                reqBankLKBean.setAppid("09");
            } else {
                //选择卡主应用
                String mainappCommand = "00A4000002EC11";
                byte[] resAtr = apduCallback.transceiveAPDU(mainappCommand);
                Log.d("主：", HexUtil.toHex(resAtr));
                reqBankLKBean.setAppid("04");
            }
            // 查余额
            atr = "805C000204";
            responseBytes = apduCallback.transceiveAPDU(atr);
            if (ApduUtil2.isSuccess(responseBytes)) {
                responseBytes = ApduUtil2.getData(responseBytes);
                reqBankLKBean.setOddfare(ByteUtil2.toAmount(responseBytes));
            }
            // 终端机编号补足 12 位十六进制
            String zeroMoneyString = Long.toHexString(Long.parseLong(samCardNo));
            for (int i = 0, l = 12 - zeroMoneyString.length(); i < l; i++) {
                zeroMoneyString = "0" + zeroMoneyString;
            }
            byte[] zeroMoney = HexUtil.toBytes(zeroMoneyString);
            // 805001（金额 0）取交易序号
            byte[] opfareBytes = ByteUtil2.fromInt(0);
            atr = "805001020B0100000000000000000000";
            byte[] source = HexUtil.toBytes(atr);
            ByteUtil2.copy(opfareBytes, 0, source, 6, opfareBytes.length);
            ByteUtil2.copy(zeroMoney, 0, source, 6 + opfareBytes.length, zeroMoney.length);
            responseBytes = apduCallback.transceiveAPDU(source);
            if (ApduUtil2.isSuccess(responseBytes)) {
                byte[] countBytes = new byte[2];
                ByteUtil2.copy(ApduUtil2.getData(responseBytes), 4, countBytes, 0, countBytes.length);
                reqBankLKBean.setOpcount(ByteUtil2.toInt(countBytes, 0));
            } else {
                network.uploadLog("submitBankLK", String.format("%s-->%s", HexUtil.toHex(source), HexUtil.toHex(responseBytes)));
            }
            // The save count is read only if this fixed command succeeds; otherwise saveopcount
            // stays unset.
            atr = "0020000003000000";
            source = HexUtil.toBytes(atr);
            responseBytes = apduCallback.transceiveAPDU(source);
            if (!ApduUtil2.isSuccess(responseBytes)) {
                network.uploadLog("submitBankLK", String.format("%s-->%s", HexUtil.toHex(source), HexUtil.toHex(responseBytes)));
            } else {
                // 805000 取存款序号
                opfareBytes = ByteUtil2.fromInt(1);
                reqBankLKBean.setPlanid(replacement.ID);
                atr = "805000020B0100000000000000000000";
                source = HexUtil.toBytes(atr);
                ByteUtil2.copy(opfareBytes, 0, source, 6, opfareBytes.length);
                ByteUtil2.copy(zeroMoney, 0, source, 6 + opfareBytes.length, zeroMoney.length);
                responseBytes = apduCallback.transceiveAPDU(source);
                if (ApduUtil2.isSuccess(responseBytes)) {
                    byte[] countBytes = new byte[2];
                    byte[] randomBytes = new byte[4];
                    ByteUtil2.copy(ApduUtil2.getData(responseBytes), 4, countBytes, 0, countBytes.length);
                    ByteUtil2.copy(ApduUtil2.getData(responseBytes), ApduUtil2.getData(responseBytes).length - 8, randomBytes, 0, randomBytes.length);

                    reqBankLKBean.setSaveopcount(ByteUtil2.toInt(countBytes, 0));
                } else {
                    network.uploadLog("submitBankLK", String.format("%s-->%s", HexUtil.toHex(source), HexUtil.toHex(responseBytes)));
                }
            }
            // The random number is copied from the original request, not taken from the reads
            // here.
            reqBankLKBean.setRand(requestEntity.getRand());
        } catch (Exception ex) {
            ex.printStackTrace();
            network.logError("submitBankLK", ex);
        }
        try {
            // 提交交易记录
            reqBankLKBean.setSamcardno(requestEntity.getSamcardno());
            reqBankLKBean.setAsn(requestEntity.getAsn());
            reqBankLKBean.setCardsn(requestEntity.getCardsn());
            reqBankLKBean.setCustomerid(requestEntity.getCustomerid());
            reqBankLKBean.setCardno(requestEntity.getCardno());
            reqBankLKBean.setBusinesstype(replacement.BUSINESSTYPE == 0 ? 17 : replacement.BUSINESSTYPE);
            reqBankLKBean.setAcccode(replacement.ACCCODE > 0 ? replacement.ACCCODE : 560);
            reqBankLKBean.setNotecase(replacement.NOTECASE);
            reqBankLKBean.setSumfare(0);
            reqBankLKBean.setTac(txadTac);
            reqBankLKBean.setOpdt(resBankQCBean.OPDT);
            // The amount comes from the original request, but the plan ID comes from the server
            // reply's PLANID, not from the item's ID.
            reqBankLKBean.setOpfare(requestEntity.getOpfare());
            reqBankLKBean.setPlanid(resBankQCBean.PLANID);
            reqBankLKBean.setProcesstype(1);
            reqBankLKBean.setTradecardtype(127);
            reqBankLKBean.setRectype("02");
            /*
             * 上传交易记录
             */
            ResData result = network.sendDataTransfer("BankLK", reqBankLKBean.toString());
            Log.d("submitBankLK", result.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
            network.logError("submitBankLK", ex);
        }
    }

    /**
     * 写入补助冲零日期
     *
     * @param needReFindCard 是否重新选择电子钱包目录
     * @param outerId        不重新选择目录时使用的 FID
     * @param resetDt        要写入的冲零日期
     */
    private synchronized ResData rewriteResetDate(boolean needReFindCard, String outerId, String resetDt) {
        // Writes one reset date to the card through a server-authorised update. The card is read,
        // a server command is fetched, an authentication step runs, and then the date is written;
        // on success the matching pending record is deleted. It returns 100 early, with no network
        // call, when there is nothing to write.
        ReqWriteResetDT resetDateRequest = new ReqWriteResetDT();

        resetDateRequest.setResetdt(resetDt);
        // Fixed request constants for this operation; the key attribute data is a single space.
        resetDateRequest.setStep(-9999);
        resetDateRequest.setKeyattrdata(" ");
        resetDateRequest.setKeytype("02");

        try {
            String atr;
            byte[] responseBytes;
            // In replacement mode the FID comes from this new selection; in log mode it is the
            // root selection body passed in by processReplacements.
            if (needReFindCard) {
                ResData initResult = apduCallback.transceiveAPDU4SelEcard();
                if (initResult.getRESULT() != 100) {
                    return initResult;
                }
                resetDateRequest.setFid(initResult.getBODY());
            } else {
                // Progress is shown only in log-replay mode; after a draw the user already sees
                // draw progress.
                callback.updateProgress("正在补助冲零，不要移动卡片哦", showProgress);
                resetDateRequest.setFid(outerId);
            }
            // 取 ASN
            atr = "00B0950A0A";
            responseBytes = apduCallback.transceiveAPDU(atr);
            if (ApduUtil2.isSuccess(responseBytes)) {
                // The ASN read is optional; if it fails, asn stays unset and the pending record
                // cannot be matched on delete.
                resetDateRequest.setAsn(ApduUtil2.parseAsn(responseBytes));
            }


            // 取外部编号
            atr = "00B0968414";
            responseBytes = apduCallback.transceiveAPDU(atr);
            if (ApduUtil2.isSuccess(responseBytes)) {
                responseBytes = ApduUtil2.getData(responseBytes);
                // Decoded as GBK here, while the draw path decodes the same record as UTF-8.
                String outerid = ByteUtil2.decode(responseBytes, 0, responseBytes.length, "gbk").trim();
                resetDateRequest.setOutid(outerid);
            }
            // 读证件号
            atr = "00B0961612";
            responseBytes = apduCallback.transceiveAPDU(atr);
            if (ApduUtil2.isSuccess(responseBytes)) {
                responseBytes = ApduUtil2.getData(responseBytes);
                String icno = ByteUtil2.decode(responseBytes, 0, responseBytes.length, "gbk").trim();
                resetDateRequest.setIcno(icno);
            }
            // 取冲零日期
            atr = "00B0840C04";
            // Of the reads in this method, only the reset date read is required; its failure
            // returns 2109.
            responseBytes = apduCallback.transceiveAPDU(atr);
            if (ApduUtil2.isSuccess(responseBytes)) {
                responseBytes = ApduUtil2.getData(responseBytes);
                try {
                    String resetDate = ByteUtil2.toDateString(responseBytes);
                    // Dashes are removed before comparing, so a date given as YYYY-MM-DD is
                    // compared as YYYYMMDD digits.
                    String resetDtDigits = resetDt == null ? "" : resetDt.replaceAll("-", "");
                    // 卡上已是该日期，无需写入
                    if (StringUtil.isEmpty(resetDtDigits) || resetDtDigits.startsWith(resetDate)) {
                        deleteWriteResetDTLog(resetDateRequest.getAsn(), resetDt);
                        return new ResData(100, "补助冲零日期写入完成！");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    network.logError("ReWriteResetDT", ex);
                }
            } else {
                // The upload uses the BankLK tag, not ReWriteResetDT.
                network.uploadLog("BankLK", String.format("%s-->%s", atr, HexUtil.toHex(responseBytes)));
                return new ResData(2109, "读卡失败，请重新放卡（2109）");
            }

            // 取随机数
            atr = "0084000008";
            responseBytes = apduCallback.transceiveAPDU(atr);
            if (ApduUtil2.isSuccess(responseBytes)) {
                // The card's random number goes to the server, which uses it to build the
                // authentication command returned below.
                resetDateRequest.setRandomno(ApduUtil2.parseRandom(responseBytes));
            } else {
                String response = HexUtil.toHex(responseBytes);
                network.uploadLog("ReWriteResetDT", "取随机数：" + response);
                return new ResData(2109, "读卡失败，请重新放卡（2109）");
            }
        } catch (Exception ex) {
            network.logError("ReWriteResetDT", ex);
            return new ResData(2107, "读卡失败，请重新放卡（2109）", ex);
        }

        // A non-100 reply uploads both the request and the reply, and returns the server's code
        // with its message or a default one.
        ResData result = network.sendDataTransfer("ReWriteResetDT", resetDateRequest.toString());
        String msg = StringUtil.isEmpty(result.getMSG()) ? "写冲零日期失败！" : result.getMSG();
        if (result.getRESULT() != 100) {
            network.uploadLog("ReWriteResetDT", "发送：" + resetDateRequest.toString() + "\t接收：" + result.toString());
            return new ResData(result.getRESULT(), msg);
        } else {
            try {
                // The server returns a hex COMMAND; 8 of its bytes are copied into offset 5 of a
                // 13-byte template (5 header bytes plus 8 data bytes). A shorter value throws and
                // is mapped to 2107.
                String r = JSONObject.parseObject(result.getBODY()).getString("COMMAND");

                String atr = "00820004080000000000000000";
                byte[] commandBytes = HexUtil.toBytes(atr);

                byte[] randomBytes = HexUtil.toBytes(r);
                ByteUtil2.copy(randomBytes, 0, commandBytes, 5, 8);
                byte[] responseBytes = apduCallback.transceiveAPDU(commandBytes);
                if (ApduUtil2.isSuccess(responseBytes)) {
                    // The date digits are appended to the fixed update header to form the write
                    // command.
                    atr = String.format("00D6840C04%s", resetDt.contains("-") ? resetDt.replaceAll("-", "") : resetDt);
                    byte[] pkgCmdBytes = apduCallback.transceiveAPDU(atr);
                    if (ApduUtil2.isSuccess(pkgCmdBytes)) {
                        // The pending record is removed only after the card accepts the date, so a
                        // failed write stays queued for replay.
                        deleteWriteResetDTLog(resetDateRequest.getAsn(), resetDt);
                        return new ResData(100, "补助冲零日期写入完成！");
                    } else {
                        callback.showCommNotice("有一笔冲零日期写入失败！");
                        network.uploadLog("ReWriteResetDT", "发送：" + atr + "\t接收：" + HexUtil.toHex(pkgCmdBytes));
                        return new ResData(2109, "读卡失败，请重新放卡（2109）");
                    }
                } else {
                    // The step is logged under the external authentication label, with the command
                    // and response hex.
                    network.uploadLog("ReWriteResetDT", HexUtil.toHex(commandBytes) + "\t-外部认证：" + HexUtil.toHex(responseBytes));
                    return new ResData(2109, "读卡失败，请重新放卡（2109）");
                }
            } catch (Exception ex) {
                network.logError("ReWriteResetDT", ex);
                return new ResData(2107, "读卡失败，请重新放卡（2109）", ex);
            }
        }
    }

    /**
     * Keys a pending record by uid plus ASN with no separator, so uid "u1" and ASN "A" give "u1A";
     * an empty uid uses the ASN alone. An existing key and date pair is not inserted again.
     */
    protected void saveWriteResetDTLog(String asn, String resetDate) {
        SysLogDao dao = null;
        try {
            dao = new SysLogDao(context);
            dao.open();
            SysLog entity = new SysLog();
            if (StringUtil.isNotEmpty(uid)) {
                entity.setAsn(uid.concat(asn));
            } else {
                entity.setAsn(asn);
            }
            entity.setContent(resetDate);
            if (!dao.exists(StringUtil.isNotEmpty(uid) ? uid.concat(asn) : asn, resetDate)) dao.insert(entity);
        } catch (SQLiteException ex) {
            ex.printStackTrace();
            Log.e("saveWriteResetDTLog\t-", ex.getMessage(), ex);
        } finally {
            if (dao != null) dao.close();
        }
    }

    /**
     * Must build the key exactly like saveWriteResetDTLog, otherwise stored records would never
     * match and would be replayed again.
     */
    protected void deleteWriteResetDTLog(String asn, String resetDate) {
        SysLogDao dao = null;
        try {
            dao = new SysLogDao(context);
            dao.open();
            if (StringUtil.isNotEmpty(uid)) {
                dao.delete(uid.concat(asn), resetDate);
            } else {
                dao.delete(asn, resetDate);
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
            Log.e("delWriteResetDTLog\t-", ex.getMessage(), ex);
        } finally {
            if (dao != null) dao.close();
        }
    }

    /**
     * 还款
     *
     * @param newFindCardRequired 是否重新选择电子钱包目录（失败时返回）
     */
    private synchronized ResData repayMoney(boolean newFindCardRequired, ResReplacementBean replacement, int amount, String samCardNo, int repayRequestNo, int repayFare, int subRepayFare) {
        // Runs one repayment. On the first round (repayRequestNo 0) it takes from the subsidy
        // wallet when it has a balance, capping the amount at that balance. When the server then
        // reports amounts still due on both wallets, it recurses once with repayRequestNo 1 to
        // repay the main wallet. repayFare and subRepayFare are only echoed back to the server.
        showRepayProgress();
        ReqBankHKBean reqBankHK = new ReqBankHKBean();
        reqBankHK.setRepayrequestno(repayRequestNo);
        reqBankHK.setRepayfare(repayFare);
        reqBankHK.setSubrepayfare(subRepayFare);
        String atr;
        byte[] responseBytes, source;
        try {
            // Both branches select the wallet directory, but only a requested reselect checks the
            // result.
            if (newFindCardRequired) {
                ResData selectResult = apduCallback.transceiveAPDU4SelEcard();//选择电子钱包目录
                if (selectResult.getRESULT() != 100) {
                    return selectResult;
                }
            } else {
                apduCallback.transceiveAPDU4SelEcard();
            }
            // 取 ASN
            atr = "00B0950A0A";
            responseBytes = apduCallback.transceiveAPDU(atr);
            if (ApduUtil2.isSuccess(responseBytes)) {
                reqBankHK.setAsn(ApduUtil2.parseAsn(responseBytes));
            } else {
                network.uploadLog("BankHK", String.format("%s-->%s", atr, HexUtil.toHex(responseBytes)));
                return new ResData(2109, "读卡失败，请重新放卡（2109）");
            }
            // 取外部编号
            atr = "00B0968414";
            responseBytes = apduCallback.transceiveAPDU(atr);
            if (ApduUtil2.isSuccess(responseBytes)) {
                source = ApduUtil2.getData(responseBytes);
                String outText = ByteUtil2.decode(source, 0, source.length, "UTF-8");
                reqBankHK.setOutid(outText.trim());
            } else {
                // This failure returns 2109 without uploading the exchange, unlike the other
                // reads.
                return new ResData(2109, "读卡失败，请重新放卡（2109）");
            }
            // 取客户号、卡号、卡序号
            atr = "00B0820109";
            responseBytes = apduCallback.transceiveAPDU(atr);
            if (ApduUtil2.isSuccess(responseBytes)) {
                byte[] customerIdBytes = new byte[3];
                byte[] cardNoBytes = new byte[4];
                byte[] cardSeqNumBytes = new byte[1];
                ByteUtil2.copy(responseBytes, 0, customerIdBytes, 0, customerIdBytes.length);
                ByteUtil2.copy(responseBytes, customerIdBytes.length, cardNoBytes, 0, cardNoBytes.length);
                ByteUtil2.copy(responseBytes, 8, cardSeqNumBytes, 0, cardSeqNumBytes.length);

                long customerId = Long.valueOf(HexUtil.toHex(customerIdBytes), 16);
                long cardNo = Long.valueOf(HexUtil.toHex(cardNoBytes), 16);
                int cardSeqNum = (0XFF & cardSeqNumBytes[0]);

                reqBankHK.setCardsn(cardSeqNum);
                reqBankHK.setCardno(cardNo);
                reqBankHK.setCustomerid(customerId);
            } else {
                network.uploadLog("BankHK", String.format("%s-->%s", atr, HexUtil.toHex(responseBytes)));
                return new ResData(2109, "读卡失败，请重新放卡（2109）");
            }
            // 取冲零日期
            atr = "00B0840C04";
            responseBytes = apduCallback.transceiveAPDU(atr);
            if (ApduUtil2.isSuccess(responseBytes)) {
                reqBankHK.setResetdate(ByteUtil2.toDateString(ApduUtil2.getData(responseBytes)));
            } else {
                network.uploadLog("BankHK", String.format("%s-->%s", atr, HexUtil.toHex(responseBytes)));
                return new ResData(2109, "读卡失败，请重新放卡（2109）");
            }
            // A BUSINESSTYPE of 0 is sent as 17, and the item's ID is the plan ID.
            reqBankHK.setBusinesstype(replacement.BUSINESSTYPE == 0 ? 17 : replacement.BUSINESSTYPE);
            reqBankHK.setPlanid(replacement.ID);
            // 终端机编号补足 12 位十六进制
            String zeroMoneyString = Long.toHexString(Long.parseLong(samCardNo));
            for (int i = 0, l = 12 - zeroMoneyString.length(); i < l; i++) {
                zeroMoneyString = "0" + zeroMoneyString;
            }
            byte[] zeroMoney = HexUtil.toBytes(zeroMoneyString);
            // 选择补助应用并查补助余额
            atr = "00A4000002EC12";
            responseBytes = apduCallback.transceiveAPDU(atr);
            if (!ApduUtil2.isSuccess(responseBytes)) {
                network.uploadLog("BankHK", String.format("%s-->%s", atr, HexUtil.toHex(responseBytes)));
                return new ResData(2109, "读卡失败，请重新放卡（2109）");
            }
            atr = "805C000204";
            responseBytes = apduCallback.transceiveAPDU(atr);
            if (!ApduUtil2.isSuccess(responseBytes)) {
                network.uploadLog("BankHK", String.format("%s-->%s", atr, HexUtil.toHex(responseBytes)));
                return new ResData(2109, "读卡失败，请重新放卡（2109）");
            }
            reqBankHK.setSuboddfare(ByteUtil2.toAmount(ApduUtil2.getData(responseBytes)));

            // The subsidy wallet pays only on the first round and only when its balance is
            // positive; otherwise the main-wallet branch below runs.
            if (repayRequestNo == 0 && reqBankHK.getSuboddfare() > 0L) {
                // 补助钱包余额小于还款金额时，按余额还款
                if (reqBankHK.getSuboddfare() < Math.abs(amount)) {
                    amount = (int) reqBankHK.getSuboddfare();
                }
                reqBankHK.setAppid("09");
                reqBankHK.setNotecase(1);
                // 主钱包
                atr = "00A4000002EC11";
                responseBytes = apduCallback.transceiveAPDU(atr);
                if (!ApduUtil2.isSuccess(responseBytes)) {
                    network.uploadLog("BankHK", String.format("%s-->%s", atr, HexUtil.toHex(responseBytes)));
                    return new ResData(2109, "读卡失败，请重新放卡（2109）");
                }
                atr = "805C000204";
                responseBytes = apduCallback.transceiveAPDU(atr);
                if (!ApduUtil2.isSuccess(responseBytes)) {
                    network.uploadLog("BankHK", String.format("%s-->%s", atr, HexUtil.toHex(responseBytes)));
                    return new ResData(2109, "读卡失败，请重新放卡（2109）");
                }
                reqBankHK.setOddfare(ByteUtil2.toAmount(ApduUtil2.getData(responseBytes)));
                // This fixed command must succeed before each 805000 step.
                atr = "0020000003000000";
                source = HexUtil.toBytes(atr);
                responseBytes = apduCallback.transceiveAPDU(source);
                if (!ApduUtil2.isSuccess(responseBytes)) {
                    network.uploadLog("BankHK", String.format("%s-->%s", HexUtil.toHex(source), HexUtil.toHex(responseBytes)));
                    return new ResData(2109, "读卡失败，请重新放卡（2109）");
                }
                // 805000 取存款序号
                byte[] opfareBytes = ByteUtil2.fromInt(1);
                atr = "805000020B0100000000000000000000";
                source = HexUtil.toBytes(atr);
                ByteUtil2.copy(opfareBytes, 0, source, 6, opfareBytes.length);
                ByteUtil2.copy(zeroMoney, 0, source, 6 + opfareBytes.length, zeroMoney.length);
                responseBytes = apduCallback.transceiveAPDU(source);
                if (!ApduUtil2.isSuccess(responseBytes)) {
                    network.uploadLog("BankHK", String.format("%s-->%s", HexUtil.toHex(source), HexUtil.toHex(responseBytes)));
                    return new ResData(2109, "读卡失败，请重新放卡（2109）");
                }
                byte[] countBytes = new byte[2];
                ByteUtil2.copy(ApduUtil2.getData(responseBytes), 4, countBytes, 0, countBytes.length);
                reqBankHK.setSaveopcount(ByteUtil2.toInt(countBytes, 0));
                // 805001（金额 0）取交易序号
                opfareBytes = ByteUtil2.fromInt(0);
                atr = "805001020B0100000000000000000000";
                source = HexUtil.toBytes(atr);
                ByteUtil2.copy(opfareBytes, 0, source, 6, opfareBytes.length);
                ByteUtil2.copy(zeroMoney, 0, source, 6 + opfareBytes.length, zeroMoney.length);
                responseBytes = apduCallback.transceiveAPDU(source);
                if (!ApduUtil2.isSuccess(responseBytes)) {
                    network.uploadLog("BankHK", String.format("%s-->%s", HexUtil.toHex(source), HexUtil.toHex(responseBytes)));
                    return new ResData(2109, "读卡失败，请重新放卡（2109）");
                }
                byte[] opCountBytes = ApduUtil2.getData(responseBytes);
                countBytes = new byte[2];
                ByteUtil2.copy(opCountBytes, 4, countBytes, 0, countBytes.length);
                reqBankHK.setOpcount(ByteUtil2.toInt(countBytes, 0));
                // 补助钱包
                atr = "00A4000002EC12";
                responseBytes = apduCallback.transceiveAPDU(atr);
                if (!ApduUtil2.isSuccess(responseBytes)) {
                    network.uploadLog("BankHK", String.format("%s-->%s", atr, HexUtil.toHex(responseBytes)));
                    return new ResData(2109, "读卡失败，请重新放卡（2109）");
                }
                atr = "0020000003000000";
                source = HexUtil.toBytes(atr);
                responseBytes = apduCallback.transceiveAPDU(source);
                if (!ApduUtil2.isSuccess(responseBytes)) {
                    network.uploadLog("BankHK", String.format("%s-->%s", HexUtil.toHex(source), HexUtil.toHex(responseBytes)));
                    return new ResData(2109, "读卡失败，请重新放卡（2109）");
                }
                // Reads the subsidy wallet's save count in the same way.
                opfareBytes = ByteUtil2.fromInt(1);
                atr = "805000020B0100000000000000000000";
                source = HexUtil.toBytes(atr);
                ByteUtil2.copy(opfareBytes, 0, source, 6, opfareBytes.length);
                ByteUtil2.copy(zeroMoney, 0, source, 6 + opfareBytes.length, zeroMoney.length);
                responseBytes = apduCallback.transceiveAPDU(source);
                if (!ApduUtil2.isSuccess(responseBytes)) {
                    network.uploadLog("BankHK", String.format("%s-->%s", HexUtil.toHex(source), HexUtil.toHex(responseBytes)));
                    return new ResData(2109, "读卡失败，请重新放卡（2109）");
                }
                countBytes = new byte[2];
                ByteUtil2.copy(ApduUtil2.getData(responseBytes), 4, countBytes, 0, countBytes.length);
                reqBankHK.setSubsaveopcount(ByteUtil2.toInt(countBytes, 0));
                // MAC1 is sent as 0; the server's reply provides the MAC used for the card write.
                reqBankHK.setMac1(0L);
                // 805001（还款金额）取补助交易序号和随机数
                opfareBytes = ByteUtil2.fromInt(amount);
                atr = "805001020B0100000000000000000000";
                source = HexUtil.toBytes(atr);
                ByteUtil2.copy(opfareBytes, 0, source, 6, opfareBytes.length);
                ByteUtil2.copy(zeroMoney, 0, source, 6 + opfareBytes.length, zeroMoney.length);
                responseBytes = apduCallback.transceiveAPDU(source);
                if (!ApduUtil2.isSuccess(responseBytes)) {
                    network.uploadLog("BankHK", String.format("%s-->%s", HexUtil.toHex(source), HexUtil.toHex(responseBytes)));
                    return new ResData(2109, "读卡失败，请重新放卡（2109）");
                }
                opCountBytes = ApduUtil2.getData(responseBytes);
                countBytes = new byte[2];
                ByteUtil2.copy(opCountBytes, 4, countBytes, 0, countBytes.length);
                reqBankHK.setSubopcount(ByteUtil2.toInt(countBytes, 0));
                byte[] randomBytes = new byte[4];
                ByteUtil2.copy(opCountBytes, opCountBytes.length - 4, randomBytes, 0, randomBytes.length);
                reqBankHK.setRand(Long.valueOf(HexUtil.toHex(randomBytes), 16));
            } else {
                /*----- 主钱包还款 -----*/
                reqBankHK.setNotecase(0);
                reqBankHK.setAppid("04");
                atr = "0020000003000000";
                byte[] verifyBytes = HexUtil.toBytes(atr);
                responseBytes = apduCallback.transceiveAPDU(verifyBytes);
                if (!ApduUtil2.isSuccess(responseBytes)) {
                    network.uploadLog("BankHK", String.format("%s-->%s", HexUtil.toHex(verifyBytes), HexUtil.toHex(responseBytes)));
                    return new ResData(2109, "读卡失败，请重新放卡（2109）");
                }
                // 补助钱包：805000 取存款序号
                byte[] opfareBytes = ByteUtil2.fromInt(1);
                // These two command buffers are built once and patched in place below, so the
                // main-wallet calls reuse them with new amount bytes.
                byte[] loadCommandBytes = HexUtil.toBytes("805000020B0100000000000000000000");
                ByteUtil2.copy(opfareBytes, 0, loadCommandBytes, 6, opfareBytes.length);
                ByteUtil2.copy(zeroMoney, 0, loadCommandBytes, 6 + opfareBytes.length, zeroMoney.length);
                responseBytes = apduCallback.transceiveAPDU(loadCommandBytes);
                if (!ApduUtil2.isSuccess(responseBytes)) {
                    network.uploadLog("BankHK", String.format("%s-->%s", HexUtil.toHex(loadCommandBytes), HexUtil.toHex(responseBytes)));
                    return new ResData(2109, "读卡失败，请重新放卡（2109）");
                }
                byte[] countBytes = new byte[2];
                ByteUtil2.copy(ApduUtil2.getData(responseBytes), 4, countBytes, 0, countBytes.length);
                reqBankHK.setSubsaveopcount(ByteUtil2.toInt(countBytes, 0));
                // 补助钱包：805001（金额 0）取交易序号
                opfareBytes = ByteUtil2.fromInt(0);
                // A zero amount here only reads the subsidy wallet's transaction count.
                byte[] purchaseCommandBytes = HexUtil.toBytes("805001020B0100000000000000000000");
                ByteUtil2.copy(opfareBytes, 0, purchaseCommandBytes, 6, opfareBytes.length);
                ByteUtil2.copy(zeroMoney, 0, purchaseCommandBytes, 6 + opfareBytes.length, zeroMoney.length);
                responseBytes = apduCallback.transceiveAPDU(purchaseCommandBytes);
                if (!ApduUtil2.isSuccess(responseBytes)) {
                    network.uploadLog("BankHK", String.format("%s-->%s", HexUtil.toHex(purchaseCommandBytes), HexUtil.toHex(responseBytes)));
                    return new ResData(2109, "读卡失败，请重新放卡（2109）");
                }
                byte[] opCountBytes = ApduUtil2.getData(responseBytes);
                countBytes = new byte[2];
                ByteUtil2.copy(opCountBytes, 4, countBytes, 0, countBytes.length);
                reqBankHK.setSubopcount(ByteUtil2.toInt(countBytes, 0));
                // 选择主钱包并查余额
                atr = "00A4000002EC11";
                responseBytes = apduCallback.transceiveAPDU(atr);
                if (!ApduUtil2.isSuccess(responseBytes)) {
                    network.uploadLog("BankHK", String.format("%s-->%s", atr, HexUtil.toHex(responseBytes)));
                    return new ResData(2109, "读卡失败，请重新放卡（2109）");
                }
                atr = "805C000204";
                responseBytes = apduCallback.transceiveAPDU(atr);
                if (!ApduUtil2.isSuccess(responseBytes)) {
                    network.uploadLog("BankHK", String.format("%s-->%s", atr, HexUtil.toHex(responseBytes)));
                    return new ResData(2109, "读卡失败，请重新放卡（2109）");
                }
                reqBankHK.setOddfare(ByteUtil2.toAmount(ApduUtil2.getData(responseBytes)));
                // The fixed command is repeated after switching application, before the main
                // wallet's 805000 step.
                responseBytes = apduCallback.transceiveAPDU(verifyBytes);
                if (!ApduUtil2.isSuccess(responseBytes)) {
                    network.uploadLog("BankHK", String.format("%s-->%s", HexUtil.toHex(verifyBytes), HexUtil.toHex(responseBytes)));
                    return new ResData(2109, "读卡失败，请重新放卡（2109）");
                }
                // 主钱包：805000 取存款序号
                opfareBytes = ByteUtil2.fromInt(1);
                ByteUtil2.copy(opfareBytes, 0, loadCommandBytes, 6, opfareBytes.length);
                ByteUtil2.copy(zeroMoney, 0, loadCommandBytes, 6 + opfareBytes.length, zeroMoney.length);
                responseBytes = apduCallback.transceiveAPDU(loadCommandBytes);
                if (!ApduUtil2.isSuccess(responseBytes)) {
                    network.uploadLog("BankHK", String.format("%s-->%s", HexUtil.toHex(loadCommandBytes), HexUtil.toHex(responseBytes)));
                    return new ResData(2109, "读卡失败，请重新放卡（2109）");
                }
                countBytes = new byte[2];
                ByteUtil2.copy(ApduUtil2.getData(responseBytes), 4, countBytes, 0, countBytes.length);
                reqBankHK.setSaveopcount(ByteUtil2.toInt(countBytes, 0));
                reqBankHK.setMac1(0L);
                // 主钱包：805001（还款金额）取交易序号和随机数
                opfareBytes = ByteUtil2.fromInt(amount);
                ByteUtil2.copy(opfareBytes, 0, purchaseCommandBytes, 6, opfareBytes.length);
                ByteUtil2.copy(zeroMoney, 0, purchaseCommandBytes, 6 + opfareBytes.length, zeroMoney.length);
                responseBytes = apduCallback.transceiveAPDU(purchaseCommandBytes);
                if (!ApduUtil2.isSuccess(responseBytes)) {
                    network.uploadLog("BankHK", String.format("%s-->%s", HexUtil.toHex(purchaseCommandBytes), HexUtil.toHex(responseBytes)));
                    return new ResData(2109, "读卡失败，请重新放卡（2109）");
                }
                opCountBytes = ApduUtil2.getData(responseBytes);
                countBytes = new byte[2];
                ByteUtil2.copy(opCountBytes, 4, countBytes, 0, countBytes.length);
                reqBankHK.setOpcount(ByteUtil2.toInt(countBytes, 0));
                byte[] randomBytes = new byte[4];
                ByteUtil2.copy(opCountBytes, opCountBytes.length - 4, randomBytes, 0, randomBytes.length);
                reqBankHK.setRand(Long.valueOf(HexUtil.toHex(randomBytes), 16));
            }
            reqBankHK.setSamcardno(samCardNo);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            network.logError("BankHK", ex);
            return new ResData(-2, "卡数据格式化失败，请稍后再试...", ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            network.logError("BankHK", ex);
            return new ResData(2107, "读卡失败，请重新放卡（2109）", ex);
        }
        // The request carries the possibly capped amount, not the item's full amount.
        reqBankHK.setOpfare(amount);
        reqBankHK.setAcccode(replacement.ACCCODE > 0 ? replacement.ACCCODE : 560);
        reqBankHK.setSumfare(0);
        reqBankHK.setTradecardtype(127);
        reqBankHK.setRectype("02");
        // Last cancel checkpoint before the server may approve the repayment.
        if (cancelled) {
            return new ResData(10006, "操作已取消！");
        }
        ResData syncResult = network.sendDataTransfer("BankHK", reqBankHK.toString());
        // Same code mapping as drawMoney: 10003 becomes -7, 10001 becomes -6, and any code other
        // than 100 or 101 becomes -8.
        switch (syncResult.getRESULT()) {
            case 10003:
                return new ResData(-7, "抱歉，服务开小差了~");
            case 10001:
                return new ResData(-6, "没有检测到可用网络，请检查网络是否开启！");
            case 100:
            case 101:
                try {
                    //写卡完成还款
                    ResBankHKBean resBankHKBean = parseJson(syncResult.getBODY(), ResBankHKBean.class);
                    // A 20-byte write command: 5 header bytes, then the opcount bytes, the OPDT
                    // bytes and the MAC1 bytes, placed one after another from offset 5.
                    String wriCommand = "805401000F000000000000000000000000000000";
                    byte[] wriCommandBytes = HexUtil.toBytes(wriCommand);
                    byte[] opCountBytes = ByteUtil2.fromInt(reqBankHK.getOpcount());
                    byte[] dateBytes = ByteUtil2.fromHex(resBankHKBean.OPDT);
                    // Unlike the draw's decimal MAC2, MAC1 arrives as hex and is converted
                    // directly to bytes.
                    byte[] tacBytes = HexUtil.toBytes(resBankHKBean.MAC1);
                    ByteUtil2.copy(opCountBytes, 0, wriCommandBytes, 5, opCountBytes.length);
                    ByteUtil2.copy(dateBytes, 0, wriCommandBytes, 5 + opCountBytes.length, dateBytes.length);
                    ByteUtil2.copy(tacBytes, 0, wriCommandBytes, 5 + opCountBytes.length + dateBytes.length, tacBytes.length);
                    byte[] resultBytes = apduCallback.transceiveAPDU(wriCommandBytes);
                    if (ApduUtil2.isSuccess(resultBytes)) {
                        byte[] txadTacBytes = ApduUtil2.getData(resultBytes);
                        byte[] tacBytes4 = new byte[4];
                        byte[] randomBytes = new byte[4];
                        // The first 4 bytes of the card's response are taken as the TAC for the
                        // follow-up record.
                        ByteUtil2.copy(txadTacBytes, 0, tacBytes4, 0, tacBytes4.length);
                        ByteUtil2.copy(txadTacBytes, tacBytes4.length, randomBytes, 0, randomBytes.length);
                        long txadTac = Long.valueOf(HexUtil.toHex(tacBytes4), 16);
                        Long.valueOf(HexUtil.toHex(randomBytes), 16);
                        //首笔还款后主钱包和补助钱包都有待还金额时，继续还款
                        if (repayRequestNo == 0 && resBankHKBean.SUBREPAYFARE > 0 && resBankHKBean.REPAYFARE > 0) {
                            callback.showCommNotice(String.format("%s\t%.02f元还款成功！", reqBankHK.getNotecase() == 0 ? "主钱包" : "补助钱包", Math.abs(amount) / 100f));
                            // The second round repays REPAYFARE and reselects the wallet
                            // directory, since this round switched applications.
                            return repayMoney(true, replacement, resBankHKBean.REPAYFARE, samCardNo, 1, resBankHKBean.REPAYFARE, resBankHKBean.SUBREPAYFARE);
                        } else {
                            // Only the final round submits a record; the request is passed as the
                            // ReqBankLKBean parameter, so ReqBankHKBean is assignable to that
                            // type.
                            submitRepayRecord(resBankHKBean, txadTac, reqBankHK, replacement, samCardNo, reqBankHK.getNotecase());
                            //再告诉用户
                            callback.showCommNotice(String.format("%s\t%.02f元还款成功！", reqBankHK.getNotecase() == 0 ? "主钱包" : "补助钱包", Math.abs(amount) / 100f));
                            return new ResData(100, "还款成功！");
                        }
                    } else {
                        String message = String.format("%s-->%s", HexUtil.toHex(wriCommandBytes), HexUtil.toHex(resultBytes));
                        network.uploadLog("BankHK", message);
                        // The failure message shows the capped amount on the first round and the
                        // server's REPAYFARE on the second round.
                        if (repayRequestNo == 0) {
                            return new ResData(-2, String.format("%s\t%.02f元还款失败了，请重试...", reqBankHK.getNotecase() == 0 ? "主钱包" : "补助钱包", amount / 100f)).setExceptionMessage(message);
                        } else {
                            return new ResData(-2, String.format("%s\t%.02f元还款失败了，请重试...", reqBankHK.getNotecase() == 0 ? "主钱包" : "补助钱包", resBankHKBean.REPAYFARE / 100f)).setExceptionMessage(message);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    network.logError("BankHK", ex);
                    return new ResData(-9, "还款失败了，请重试...", ex);
                }
            default:
                return new ResData(-8, StringUtil.isNotEmpty(syncResult.getMSG()) ? syncResult.getMSG() : "还失败了，请重试...");
        }
    }

    /**
     * Sends a BankHK record with processtype 1 after a repayment, reading fresh balances and
     * counters from both wallets. Card failures here are only logged, and the record is still sent
     * with whatever fields were filled.
     */
    private void submitRepayRecord(ResBankHKBean resBankHKBean, long txadTac, ReqBankLKBean requestEntity, ResReplacementBean replacement, String samCardNo, int noteCase) {
        ReqBankHKBean reqBankHK = null;
        try {
            reqBankHK = new ReqBankHKBean();
            // 重新选择电子钱包目录
            apduCallback.transceiveAPDU4SelEcard();
            // 取冲零日期
            String atr = "00B0840C04";
            byte[] responseBytes = apduCallback.transceiveAPDU(atr);
            if (ApduUtil2.isSuccess(responseBytes)) {
                reqBankHK.setResetdate(ByteUtil2.toDateString(ApduUtil2.getData(responseBytes)));
            } else {
                network.uploadLog("submitBankHK", String.format("%s-->%s", atr, HexUtil.toHex(responseBytes)));
                // If the card's date cannot be read, the server's RESETDT is used, or the item's
                // RESETDT when that is empty.
                reqBankHK.setResetdate(StringUtil.isEmpty(resBankHKBean.RESETDT) ? replacement.RESETDT : resBankHKBean.RESETDT);
            }
            // 终端机编号补足 12 位十六进制
            String zeroMoneyString = Long.toHexString(Long.parseLong(samCardNo));
            for (int i = 0, l = 12 - zeroMoneyString.length(); i < l; i++) {
                zeroMoneyString = "0" + zeroMoneyString;
            }
            byte[] zeroMoney = HexUtil.toBytes(zeroMoneyString);
            // 补助钱包
            atr = "00A4000002EC12";
            responseBytes = apduCallback.transceiveAPDU(atr);
            if (!ApduUtil2.isSuccess(responseBytes)) {
                network.uploadLog("submitBankHK", String.format("%s-->%s", atr, HexUtil.toHex(responseBytes)));
            } else {
                atr = "805C000204";
                responseBytes = apduCallback.transceiveAPDU(atr);
                if (!ApduUtil2.isSuccess(responseBytes)) {
                    network.uploadLog("submitBankHK", String.format("%s-->%s", atr, HexUtil.toHex(responseBytes)));
                }
                reqBankHK.setSuboddfare(ByteUtil2.toAmount(ApduUtil2.getData(responseBytes)));
                atr = "0020000003000000";
                byte[] verifyBytes = HexUtil.toBytes(atr);
                responseBytes = apduCallback.transceiveAPDU(verifyBytes);
                if (!ApduUtil2.isSuccess(responseBytes)) {
                    network.uploadLog("submitBankHK", String.format("%s-->%s", HexUtil.toHex(verifyBytes), HexUtil.toHex(responseBytes)));
                } else {
                    // 805000 取存款序号
                    byte[] opfareBytes = ByteUtil2.fromInt(1);
                    String wriCommand = "805000020B0100000000000000000000";
                    byte[] wriCommandBytes = HexUtil.toBytes(wriCommand);
                    ByteUtil2.copy(opfareBytes, 0, wriCommandBytes, 6, opfareBytes.length);
                    ByteUtil2.copy(zeroMoney, 0, wriCommandBytes, 6 + opfareBytes.length, zeroMoney.length);
                    responseBytes = apduCallback.transceiveAPDU(wriCommandBytes);
                    if (ApduUtil2.isSuccess(responseBytes)) {
                        byte[] countBytes = new byte[2];
                        ByteUtil2.copy(ApduUtil2.getData(responseBytes), 4, countBytes, 0, countBytes.length);
                        reqBankHK.setSubsaveopcount(ByteUtil2.toInt(countBytes, 0));
                    } else {
                        network.uploadLog("submitBankHK", String.format("%s-->%s", HexUtil.toHex(wriCommandBytes), HexUtil.toHex(responseBytes)));
                    }
                    // 805001（金额 0）取交易序号
                    opfareBytes = ByteUtil2.fromInt(0);
                    wriCommand = "805001020B0100000000000000000000";
                    wriCommandBytes = HexUtil.toBytes(wriCommand);
                    ByteUtil2.copy(opfareBytes, 0, wriCommandBytes, 6, opfareBytes.length);
                    ByteUtil2.copy(zeroMoney, 0, wriCommandBytes, 6 + opfareBytes.length, zeroMoney.length);
                    responseBytes = apduCallback.transceiveAPDU(wriCommandBytes);
                    if (ApduUtil2.isSuccess(responseBytes)) {
                        byte[] txadTacBytes = ApduUtil2.getData(responseBytes);
                        // Despite its name, this buffer holds the 2-byte transaction count taken
                        // from data offset 4.
                        byte[] tacBytes4 = new byte[2];
                        ByteUtil2.copy(txadTacBytes, 4, tacBytes4, 0, tacBytes4.length);
                        reqBankHK.setSubopcount(ByteUtil2.toInt(tacBytes4, 0));
                    } else {
                        network.uploadLog("submitBankHK", String.format("%s-->%s", HexUtil.toHex(wriCommandBytes), HexUtil.toHex(responseBytes)));
                    }
                }
            }
            // 主钱包
            atr = "00A4000002EC11";
            responseBytes = apduCallback.transceiveAPDU(atr);
            if (!ApduUtil2.isSuccess(responseBytes)) {
                network.uploadLog("submitBankHK", String.format("%s-->%s", atr, HexUtil.toHex(responseBytes)));
            } else {
                // 取余额
                atr = "805C000204";
                responseBytes = apduCallback.transceiveAPDU(atr);
                if (!ApduUtil2.isSuccess(responseBytes)) {
                    network.uploadLog("submitBankHK", String.format("%s-->%s", atr, HexUtil.toHex(responseBytes)));
                } else {
                    reqBankHK.setOddfare(ByteUtil2.toAmount(ApduUtil2.getData(responseBytes)));
                }
                atr = "0020000003000000";
                byte[] verifyBytes = HexUtil.toBytes(atr);
                responseBytes = apduCallback.transceiveAPDU(verifyBytes);
                if (!ApduUtil2.isSuccess(responseBytes)) {
                    network.uploadLog("submitBankHK", String.format("%s-->%s", HexUtil.toHex(verifyBytes), HexUtil.toHex(responseBytes)));
                } else {
                    // 805000 取存款序号
                    byte[] opfareBytes = ByteUtil2.fromInt(1);
                    String wriCommand = "805000020B0100000000000000000000";
                    byte[] wriCommandBytes = HexUtil.toBytes(wriCommand);
                    ByteUtil2.copy(opfareBytes, 0, wriCommandBytes, 6, opfareBytes.length);
                    ByteUtil2.copy(zeroMoney, 0, wriCommandBytes, 6 + opfareBytes.length, zeroMoney.length);
                    responseBytes = apduCallback.transceiveAPDU(wriCommandBytes);
                    if (ApduUtil2.isSuccess(responseBytes)) {
                        byte[] countBytes = new byte[2];
                        ByteUtil2.copy(ApduUtil2.getData(responseBytes), 4, countBytes, 0, countBytes.length);
                        reqBankHK.setSaveopcount(ByteUtil2.toInt(countBytes, 0));
                        reqBankHK.setMac1(0L);
                    } else {
                        network.uploadLog("submitBankHK", String.format("%s-->%s", HexUtil.toHex(wriCommandBytes), HexUtil.toHex(responseBytes)));
                    }
                }
                // 805001（金额 0）取交易序号
                byte[] opfareBytes = ByteUtil2.fromInt(0);
                String wriCommand = "805001020B0100000000000000000000";
                byte[] wriCommandBytes = HexUtil.toBytes(wriCommand);
                ByteUtil2.copy(opfareBytes, 0, wriCommandBytes, 6, opfareBytes.length);
                ByteUtil2.copy(zeroMoney, 0, wriCommandBytes, 6 + opfareBytes.length, zeroMoney.length);
                responseBytes = apduCallback.transceiveAPDU(wriCommandBytes);
                if (!ApduUtil2.isSuccess(responseBytes)) {
                    network.uploadLog("submitBankHK", String.format("%s-->%s", HexUtil.toHex(wriCommandBytes), HexUtil.toHex(responseBytes)));
                } else {
                    byte[] txadTacBytes = ApduUtil2.getData(responseBytes);
                    byte[] tacBytes4 = new byte[2];
                    ByteUtil2.copy(txadTacBytes, 4, tacBytes4, 0, tacBytes4.length);
                    reqBankHK.setOpcount(ByteUtil2.toInt(tacBytes4, 0));
                    byte[] randomBytes = new byte[4];
                    ByteUtil2.copy(txadTacBytes, txadTacBytes.length - 4, randomBytes, 0, randomBytes.length);
                }
            }
            // The appid follows the wallet that paid: noteCase 1 gives "09" and any other value
            // gives "04".
            if (noteCase == 1) {
                reqBankHK.setAppid("09");
            } else {
                reqBankHK.setAppid("04");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            network.logError("submitBankHK", ex);
        }
        try {
            // The server's amounts still due are echoed back, and the random number is sent as 0.
            reqBankHK.setRepayfare(resBankHKBean.REPAYFARE);
            reqBankHK.setSubrepayfare(resBankHKBean.SUBREPAYFARE);
            reqBankHK.setRand(0L);
            // 提交交易记录
            reqBankHK.setSamcardno(requestEntity.getSamcardno());
            reqBankHK.setAsn(requestEntity.getAsn());
            reqBankHK.setCardsn(requestEntity.getCardsn());
            reqBankHK.setCustomerid(requestEntity.getCustomerid());
            reqBankHK.setCardno(requestEntity.getCardno());
            reqBankHK.setBusinesstype(replacement.BUSINESSTYPE == 0 ? 17 : replacement.BUSINESSTYPE);
            reqBankHK.setAcccode(replacement.ACCCODE > 0 ? replacement.ACCCODE : 560);
            reqBankHK.setNotecase(noteCase);
            reqBankHK.setSumfare(0);
            reqBankHK.setTac(txadTac);
            reqBankHK.setOpdt(resBankHKBean.OPDT);
            // Records the item's full amount, so an item of -500 repaid with a capped 300 is
            // recorded as 500.
            reqBankHK.setOpfare(Math.abs(replacement.OPFARE));
            // The plan ID here is the item's ID, whereas the draw follow-up record uses the
            // server's PLANID.
            reqBankHK.setPlanid(replacement.ID);
            reqBankHK.setProcesstype(1);
            reqBankHK.setTradecardtype(127);
            reqBankHK.setRectype("02");
            // The reply is only logged locally, so a failed submission does not change the
            // repayment result.
            ResData result = network.sendDataTransfer("BankHK", reqBankHK.toString());
            Log.d("submitBankHK", result.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
            network.logError("submitBankHK", ex);
        }
    }
}
