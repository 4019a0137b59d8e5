/*
 * Runs a queue of pending subsidy collections and repayments against a MIFARE Classic card,
 * coordinating each one with a remote service through TsmApiClient. doInBackground first reads the
 * card's ASN and parsed sector data. It then walks the replacement list in order, and each entry
 * goes through four steps: a server request, a card write, a fresh sector read, and a confirmation
 * request carrying the write's TAC. The sector snapshot returned by each successful step is
 * carried into the next request, so balances and counters stay current. Outcomes are collected in
 * cardInfoBean and successList, a timing log is uploaded, and the final ResData reaches the
 * callback through onPostExecute.
 */
package cn.drarara.nfc.ecard.fzinfolk.util.task;

import android.content.Context;
import android.nfc.tech.MifareClassic;

import cn.drarara.nfc.ecard.fzinfolk.util.codec.ByteUtil2;
import cn.drarara.nfc.ecard.fzinfolk.util.StringUtil;
import cn.drarara.nfc.ecard.fzinfolk.util.network.TsmApiClient;
import cn.drarara.nfc.ecard.fzinfolk.util.network.req.DrawMoneyVo;
import cn.drarara.nfc.ecard.fzinfolk.util.network.req.ReqBankHKBean;
import cn.drarara.nfc.ecard.fzinfolk.util.network.req.ReqBankLKBean;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResBankHKBean;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResBankQCBean;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResData;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResParseM1SectorDataBean;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResRechargeM1Bean;
import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResReplacementBean;
import cn.drarara.nfc.ecard.fzinfolk.util.task.base.BaseNFCM1AsyncTask;
import cn.drarara.nfc.ecard.fzinfolk.util.task.base.IBaseCallBack;
import cn.drarara.nfc.ecard.fzinfolk.util.task.bean.M1SecretBean;
import cn.drarara.nfc.ecard.fzinfolk.util.task.bean.WanXiaoLKInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FZinfoLK4M1AsyncTask extends BaseNFCM1AsyncTask {
    /**
     * Receives progress text, repayment notices, and the final result or cancellation; the
     * progress and notice calls below use it without a null check.
     */
    private IBaseCallBack callback;
    /**
     * Processed strictly in list order. An entry with COUNT > 0 is recharged COUNT times, one with
     * negative OPFARE is repaid, any other is recharged once, and ID -2 is skipped.
     */
    private List<ResReplacementBean> replacements;//待办业务
    /**
     * Filled only by addSuccess, so it lists exactly the card writes that succeeded, each cloned
     * with the fare actually written.
     */
    private List<ResReplacementBean> successList;//已领取成功的业务

    public List<ResReplacementBean> getReplacementsSuccess() {
        return successList;
    }

    /**
     * Collects success and failure children during the run; its card identity and balance fields
     * are set only at the end by saveCardInfo.
     */
    private WanXiaoLKInfoBean cardInfoBean;
    /**
     * Holds the fare most recently handed to a card write, and starts at 0. If a later request
     * fails before reaching the write step, the log entry for it still shows the earlier fare.
     */
    private int currentOpFare = 0;

    public WanXiaoLKInfoBean getWanXiaoLKInfoBean() {
        return cardInfoBean;
    }

    private int getCurrentOpFare() {
        return currentOpFare;
    }

    private void setCurrentOpFare(int opfare) {
        this.currentOpFare = opfare;
    }

    /**
     * Gives the base class the card handle, the UID and a new TsmApiClient, so every later
     * getHttpUtil() call in this task talks to the given server with these app credentials.
     */
    public FZinfoLK4M1AsyncTask(Context context, MifareClassic mfc, String strCardID, String appId, String appKey, String serverUrl, List<ResReplacementBean> replacements, IBaseCallBack callback) {
        super.setMifareClassic(mfc);
        super.setCardUid(strCardID);
        super.setHttpUtil(new TsmApiClient(context, appId, appKey, serverUrl));

        this.replacements = replacements;
        this.callback = callback;

        successList = new ArrayList<>();
        cardInfoBean = new WanXiaoLKInfoBean();

        setErrorApduException("领款不成功，请将卡片放置在手机背后重试");
    }

    @Override
    public void setCurrentCardM1Secret(M1SecretBean currentCardM1Secret) {
        super.setCurrentCardM1Secret(currentCardM1Secret);
    }

    @Override
    public ResData doInBackground(Integer... integers) {
        long taskTime = System.currentTimeMillis();
        try {
            //获取卡片ASN
            ResData rd = getAsn();
            if (rd.getRESULT() != 0) {
                return rd;
            }
            // The ASN string returned in the body is sent with every request, and recharge/repay
            // compare it with the card UID to decide the UID format.
            String strRand = rd.getBODY();

            //解析M1卡扇区数据
            rd = doParseM1SectorData();
            if (rd.getRESULT() != 0) {
                return rd;
            }
            // This snapshot is replaced after each successful operation, so the next request is
            // built from post-write balances and counters.
            ResParseM1SectorDataBean rdBean4Card = (ResParseM1SectorDataBean) rd.getTransParam();
            // With an empty replacement list no request is made: card info is still saved, nothing
            // is uploaded, and null is returned.
            ResData result = null;
            final List<DrawMoneyVo> drawMoneyLog = new ArrayList<>();
            for (int index = 0; index < replacements.size(); index++) {
                //循环止损判断
                ResReplacementBean currentReplacement = replacements.get(index);
                if (isTaskCancelled() || index >= replacements.size()) {
                    result = new ResData(100, "本次领款结束！");
                    break;
                }


                //ID为-2的业务不领款，只设置结束结果
                if (currentReplacement.ID == -2) {
                    result = new ResData(100, "本次领款结束！");
                    continue;

                }
                //请求充值
                long reqTime = System.currentTimeMillis();
                // Each repetition uses the snapshot left by the previous one; the first non-100
                // result stops the repetitions.
                if (currentReplacement.COUNT > 0) {
                    for (int i = 0; i < currentReplacement.COUNT; i++) {
                        result = recharge(strRand, "0", currentReplacement, rdBean4Card);
                        // The entry is logged as successful because the money is already on the
                        // card, but the run still stops, since only 100 lets it continue.
                        if (result.getRESULT() == 10009) {
                            //写卡成功，确认提交失败
                            drawMoneyLog.add(new DrawMoneyVo(getCurrentOpFare(), System.currentTimeMillis(), true, StringUtil.isEmpty(result.getExceptionMessage()) ? result.getMSG() : result.getExceptionMessage(), System.currentTimeMillis() - reqTime));
                            break;
                        } else if (result.getRESULT() != 100) {
                            //失败
                            drawMoneyLog.add(new DrawMoneyVo(getCurrentOpFare(), System.currentTimeMillis(), false, StringUtil.isEmpty(result.getExceptionMessage()) ? result.getMSG() : result.getExceptionMessage(), System.currentTimeMillis() - reqTime));
                            break;
                        } else {
                            //成功
                            drawMoneyLog.add(new DrawMoneyVo(getCurrentOpFare(), System.currentTimeMillis(), true, "", System.currentTimeMillis() - reqTime));

                            // recharge attaches the re-read sector data on both 100 and 10009, so
                            // the next iteration starts from the card's new state.
                            if (result.getTransParam() != null) {
                                rdBean4Card = (ResParseM1SectorDataBean) result.getTransParam();
                            }
                        }
                    }

                    //该业务未全部领取成功时，结束领款
                    if (result.getRESULT() != 100) {
                        break;
                    }
                } else {
                    //一次性领取的补助
                    //进行真正的充值动作
                    if (currentReplacement.OPFARE < 0) {
                        //进行充值冲正还款流程
                        result = repay(strRand, "0", currentReplacement.OPFARE, currentReplacement, rdBean4Card, 0, 0, 0);
                    } else {
                        //充值
                        result = recharge(strRand, "0", currentReplacement, rdBean4Card);
                    }

                    // The one-off branch classifies results exactly like the repeated branch:
                    // 10009 is logged as success and stops the run, any other non-100 is logged as
                    // failure and stops it, and 100 continues.
                    if (result.getRESULT() == 10009) {
                        //写卡成功，确认提交失败
                        drawMoneyLog.add(new DrawMoneyVo(getCurrentOpFare(), System.currentTimeMillis(), true, StringUtil.isEmpty(result.getExceptionMessage()) ? result.getMSG() : result.getExceptionMessage(), System.currentTimeMillis() - reqTime));
                        break;
                    } else if (result.getRESULT() != 100) {
                        //请求充值表示失败
                        drawMoneyLog.add(new DrawMoneyVo(getCurrentOpFare(), System.currentTimeMillis(), false, StringUtil.isEmpty(result.getExceptionMessage()) ? result.getMSG() : result.getExceptionMessage(), System.currentTimeMillis() - reqTime));
                        break;
                    } else {
                        //请求成功
                        drawMoneyLog.add(new DrawMoneyVo(getCurrentOpFare(), System.currentTimeMillis(), true, "", System.currentTimeMillis() - reqTime));

                        if (result.getTransParam() != null) {
                            rdBean4Card = (ResParseM1SectorDataBean) result.getTransParam();
                        }
                    }
                }

            }
            //所有业务处理完后，用最新的扇区数据更新cardInfoBean
            saveCardInfo(strRand, rdBean4Card);


            //领款记录上送
            if (drawMoneyLog.size() > 0) {
                final long consumeTime = System.currentTimeMillis() - taskTime;
                getHttpUtil().uploadDrawMoneyLog(rdBean4Card.getOutid(), "M1卡", consumeTime, drawMoneyLog);
            }
            return result;
        } catch (Exception ex) {
            // Any unexpected exception anywhere in the run, including one from the upload, is
            // reported to the server and mapped to code 2107.
            ex.printStackTrace();
            getHttpUtil().logError("FZinfoLK4M1", ex);

            return new ResData(2107, "该手机暂不支持（2107）");
        }
    }

    /**
     * 领款操作
     *
     * @param strRand      卡片ASN
     * @param strSamCardNo SAM卡的卡号
     * @param rpmBean      补助对象
     * @return 领款的结果数据
     */
    private ResData recharge(String strRand, String strSamCardNo, ResReplacementBean rpmBean, ResParseM1SectorDataBean rdBean4Card) {
        try {
            //领款的业务请求，获取领款前的信息
            ResData result = requestRecharge(strRand, strSamCardNo, rpmBean, rdBean4Card);
            if (result.getRESULT() != 100) {
                cardInfoBean.addChild4Fail(rpmBean);//记录失败的业务
                return result;
            }

            // requestRecharge returns 100 only after placing a parsed ResBankQCBean here, so this
            // cast holds on this path.
            ResBankQCBean qcBean = (ResBankQCBean) result.getTransParam();
            String strResetDate = qcBean.RESETDT;
            // The server's reset date takes precedence; the item's RESETDT is used only when the
            // server sends an empty value.
            strResetDate = StringUtil.isEmpty(strResetDate) ? rpmBean.RESETDT : strResetDate;
            String strUID = getCardUid();
            // If the ASN equals the raw UID it is used unchanged; otherwise the UID is reformatted
            // with ByteUtil2.formatUid before the write.
            strUID = strRand.equals(strUID) ? strUID : ByteUtil2.formatUid(getCardUid());

            // The same condition that selects app id "09" and the sub-wallet counters in the
            // request also selects app 1 for the card write.
            int iAppId = (rpmBean.NOTECASE == 1 || rpmBean.BUSINESSTYPE == 6) ? 1 : 0;
            int iSubsidyYear = rpmBean.SUBSIDYYER;
            // For app 1 the larger subsidy year of the item and the server response is used. For
            // example, item 2 and server 3 give 3.
            if (iAppId == 1 && qcBean.SUBSIDYYER > iSubsidyYear) {
                iSubsidyYear = qcBean.SUBSIDYYER;
            }
            //充值额度：优先主钱包额度，其次补助额度，否则取业务额度
            int iOpFare = Math.abs(qcBean.OPFARE) > 0 ? qcBean.OPFARE : Math.abs(qcBean.SUBOPFARE) > 0 ? qcBean.SUBOPFARE : rpmBean.OPFARE;
            setCurrentOpFare(iOpFare);

            //领款-写卡
            ResRechargeM1Bean rsBean = rechargeM1(rdBean4Card.getSectorData(), strUID, iAppId, iOpFare, qcBean.OPDT, strResetDate, iSubsidyYear);
            // A non-zero result code means the card was not changed, so the write's own code and
            // message are returned and no confirmation is sent.
            if (rsBean.getResultCode() != 0) {
                //写卡失败
                cardInfoBean.addChild4Fail(ResReplacementBean.clone(iOpFare, rpmBean));

                return new ResData(rsBean.getResultCode(), rsBean.getResultMessage())
                        .setExceptionMessage(rsBean.getExceptionMessage());
            } else {
                //写卡成功
                addSuccess(ResReplacementBean.clone(iOpFare, rpmBean));
            }

            //写卡后重新读取扇区数据
            ResData rd = doParseM1SectorData();
            if (rd.getRESULT() != 0) {
                return rd;
            }
            rdBean4Card = (ResParseM1SectorDataBean) rd.getTransParam();

            //领款确认-确认提交
            ReqBankLKBean rpBean = json4Obj(result.getBODY(), ReqBankLKBean.class);
            // The TAC arrives as a hex string, so "1A2B" becomes 6699. A malformed value throws
            // and ends in 2107 even though the card was already written.
            long tac = Long.valueOf(rsBean.getTac(), 16);
            result = submitRecharge(strRand, rdBean4Card, qcBean, tac, rpBean, rpmBean);
            if (result.getRESULT() == 100) {
                //确认提交成功
                result.setTransParam(rdBean4Card);

                return result;
            } else {
                //确认提交失败
                ResData rs = new ResData(10009, "领款成功，领款确认提交失败！")
                        .setExceptionMessage(StringUtil.isEmpty(result.getExceptionMessage()) ? result.getMSG() : result.getExceptionMessage());
                rs.setTransParam(rdBean4Card);

                return rs;
            }
        } catch (Exception ex) {
            ex.printStackTrace();

            // Any exception in recharge becomes 2107 with the exception attached, whether it
            // happened before or after the card write.
            return new ResData(2107, "该手机暂不支持（2107）", ex);
        }
    }

    /**
     * 保存卡信息
     *
     * @param strRand      卡片ASN
     * @param rdBean4Card 当前循环周期的最新的READ STRUCT
     */
    private void saveCardInfo(String strRand, ResParseM1SectorDataBean rdBean4Card) {
        try {
            if (cardInfoBean == null) {
                cardInfoBean = new WanXiaoLKInfoBean();
            }
            cardInfoBean.setAsn(strRand);
            cardInfoBean.setCardType("1");
            cardInfoBean.setUid(getCardUid());
            if (rdBean4Card != null) {
                cardInfoBean.setOutId(rdBean4Card.getOutid());
                cardInfoBean.setCardSn(rdBean4Card.getCardsn());
                cardInfoBean.setCardNo(rdBean4Card.getCardno());
                cardInfoBean.setCustomerId(rdBean4Card.getCustomerid());
                cardInfoBean.setOddfare(rdBean4Card.getOddfare());
                cardInfoBean.setSubOddfare(rdBean4Card.getSuboddfareacc());
                cardInfoBean.setIcno(rdBean4Card.getIcno());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 捕获异常信息，发送到服务器
            getHttpUtil().logError("getCardInfo4WanXiao", e);
        }
    }

    /**
     * Adds the count of completed writes, for example "正在领款，不要移动卡片哦，已完成2笔" after two successes. It
     * passes true, where the repay variant passes false.
     */
    private void showRechargeProgress() {
        String msg = "正在领款，不要移动卡片哦";
        if (successList.size() > 0) {
            msg = String.format(Locale.CHINA, "%s，已完成%d笔", msg, successList.size());
        }

        callback.updateProgress(msg, true);
    }

    private void showRepayProgress() {
        String msg = "正在还款，不要移动卡片哦";
        if (successList.size() > 0) {
            msg = String.format(Locale.CHINA, "%s，已完成%d笔", msg, successList.size());
        }

        callback.updateProgress(msg, false);
    }

    /**
     * Keeps cardInfoBean's children and successList in step; every successful write in recharge
     * and repay goes through here.
     */
    private void addSuccess(ResReplacementBean rpmBean) {
        cardInfoBean.addChild(rpmBean);
        successList.add(rpmBean);
    }

    /**
     * 请求充值
     *
     * @param strRand      卡片ASN
     * @param strSamCardNo SAM卡的卡号
     * @param bean         补助对象
     * @return 充值结果数据
     */

    synchronized private ResData requestRecharge(String strRand, String strSamCardNo, ResReplacementBean bean, ResParseM1SectorDataBean rsBean) {
        showRechargeProgress();

        //组装被业务请求的数据（请求充值的数据）
        ReqBankLKBean reqBean = new ReqBankLKBean();
        reqBean.setBusinesssn(rsBean.getAffairid07());
        reqBean.setSuboddfare(rsBean.getSuboddfareacc());

        reqBean.setResetdate(rsBean.getResetdate());
        reqBean.setAsn(strRand);
        reqBean.setOutid(rsBean.getOutid());
        reqBean.setCardsn(rsBean.getCardsn());
        reqBean.setCardno(rsBean.getCardno());
        reqBean.setCustomerid(rsBean.getCustomerid());
        reqBean.setPlanid(bean.ID);
        reqBean.setOpfare(Math.abs(bean.OPFARE));
        // A BUSINESSTYPE of 0 is sent as 17; any other value is passed through.
        reqBean.setBusinesstype(bean.BUSINESSTYPE == 0 ? 17 : bean.BUSINESSTYPE);//默认17
        reqBean.setNotecase(bean.NOTECASE);
        // NOTECASE 1 or BUSINESSTYPE 6 selects app id "09" together with the sub-wallet balance
        // and counters below; otherwise "04" with the main-wallet values is used.
        if (bean.NOTECASE == 1 || bean.BUSINESSTYPE == 6) {
            reqBean.setAppid("09");
        } else {
            reqBean.setAppid("04");
        }
        reqBean.setOddfare(bean.NOTECASE == 1 || bean.BUSINESSTYPE == 6 ? rsBean.getSuboddfareacc() : rsBean.getOddfare());
        reqBean.setOpcount(bean.NOTECASE == 1 || bean.BUSINESSTYPE == 6 ? rsBean.getSubopcount() : rsBean.getOpcount());
        reqBean.setSaveopcount(bean.NOTECASE == 1 || bean.BUSINESSTYPE == 6 ? rsBean.getSubsaveopcount() : rsBean.getSaveopcount());

        reqBean.setSamcardno(strSamCardNo);//默认0
        reqBean.setRand(0);//默认0
        reqBean.setMac1(0);//默认0
        // A non-positive ACCCODE on the item falls back to 560.
        reqBean.setAcccode(bean.ACCCODE > 0 ? bean.ACCCODE : 560);
        reqBean.setSumfare(rsBean.getSumfare());

        // Processtype 0 marks this as the initial request; submitRecharge sends the same record
        // type with processtype 1.
        reqBean.setProcesstype(0);
        reqBean.setTradecardtype(0x7e);
        reqBean.setRectype("02");

        //二代卡时走这个参数
        if (bean.ISECARDE == 1) {
            reqBean.setOddfare(rsBean.getOddfare());
            reqBean.setSuboddfare(rsBean.getSuboddfareacc());
        }

        // Checked after the request is built but before any network call, so cancelling never
        // leaves a request half sent from this method.
        if (isTaskCancelled()) {
            return new ResData(10006, "操作已取消！");
        }

        String strReq = reqBean.toString();
        ResData result = getHttpUtil().sendDataTransfer("BankLK", strReq);
        switch (result.getRESULT()) {
            // Both 100 and 101 count as permission to recharge. A parse failure of the reply
            // becomes -9 and is reported to the server.
            case 100:
            case 101:
                try {
                    //解析返回的数据
                    ResBankQCBean tmpBean = json4Obj(result.getBODY(), ResBankQCBean.class);
                    result = new ResData(100, "可以充值！");
                    result.setTransParam(tmpBean);
                    result.setBODY(strReq);

                    return result;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    getHttpUtil().logError("FZinfoLK4M1", ex);

                    return new ResData(-9, "数据异常，领款失败了...", ex);
                }
            // Transport codes 10001 and 10003 are translated into user-facing codes -6 and -7.
            case 10001:
                //网络不可用
                return new ResData(-6, "没有检测到可用网络，请检查网络是否开启！");
            case 10003:
                //服务异常
                return new ResData(-7, "抱歉，服务开小差了~");
            default:
                //服务器返回错误或者请求/解析服务器数据出现异常
                //在二代卡中，卡内充零时间未到也会走到充值，这时候不能走补助确认流程，需要提示给机主
                if (bean.ISECARDE == 1 && result.getRESULT() == -9) {
                    return new ResData(101, "卡上冲零时间未到，不能领取补助！");
                }

                return new ResData(-8, StringUtil.isNotEmpty(result.getMSG()) ? result.getMSG() : "领款失败了，请重试...");
        }
    }

    /**
     * 提交领款请求
     *
     * @param strRand  卡片ASN
     * @param qcBean   领款前的数据对象
     * @param tac      领款后的tac值
     * @param rpBean   领款前的请求数据对象
     * @param rpmBean  补助的业务数据对象
     * @return 领款提交后的应答数据
     */
    private ResData submitRecharge(String strRand, ResParseM1SectorDataBean rs, ResBankQCBean qcBean, long tac, ReqBankLKBean rpBean, ResReplacementBean rpmBean) {
        try {
            //设置领款后请求提交数据并申请请求服务
            ReqBankLKBean reqBean = new ReqBankLKBean();

            reqBean.setBusinesssn(rs.getAffairid07());
            reqBean.setResetdate(rs.getResetdate());
            reqBean.setSumfare(rs.getSumfare());

            // These values are read from the re-read sector data, so they already include the
            // amount just written.
            reqBean.setOddfare(rpmBean.NOTECASE == 1 || rpmBean.BUSINESSTYPE == 6 ? rs.getSuboddfareacc() : rs.getOddfare());
            reqBean.setOpcount(rpmBean.NOTECASE == 1 || rpmBean.BUSINESSTYPE == 6 ? rs.getSubopcount() : rs.getOpcount());
            reqBean.setSaveopcount(rpmBean.NOTECASE == 1 || rpmBean.BUSINESSTYPE == 6 ? rs.getSubsaveopcount() : rs.getSaveopcount());
            reqBean.setAppid(rpmBean.NOTECASE == 1 || rpmBean.BUSINESSTYPE == 6 ? "09" : "04");

            reqBean.setRand(0);
            reqBean.setSamcardno(rpBean.getSamcardno());
            reqBean.setAsn(strRand);
            reqBean.setCardsn(rpBean.getCardsn());
            reqBean.setCustomerid(rpBean.getCustomerid());
            reqBean.setCardno(rpBean.getCardno());
            reqBean.setBusinesstype(rpmBean.BUSINESSTYPE == 0 ? 17 : rpmBean.BUSINESSTYPE);//默认17
            // The server's ACCCODE wins only when the item has none. For example, item 0 and
            // server 700 give 700, item 12 gives 12, and item 0 with server 0 gives 560.
            reqBean.setAcccode(qcBean.ACCCODE > 0 && rpmBean.ACCCODE == 0 ? qcBean.ACCCODE : (rpmBean.ACCCODE > 0 ? rpmBean.ACCCODE : 560));
            reqBean.setNotecase(rpmBean.NOTECASE);
            reqBean.setTac(tac);
            reqBean.setOpdt(qcBean.OPDT);
            reqBean.setOpfare(rpBean.getOpfare());
            // The server's PLANID is preferred when non-zero; otherwise the item ID sent in the
            // request is reused.
            reqBean.setPlanid(qcBean.PLANID != 0 ? qcBean.PLANID : rpmBean.ID);

            reqBean.setProcesstype(1);
            reqBean.setTradecardtype(0x7e);
            reqBean.setRectype("02");

            //领取二代卡的钱需要这些参数
            if (rpmBean.ISECARDE == 1) {
                reqBean.setOddfare(rs.getOddfare());
                reqBean.setOpfare(Math.abs(qcBean.OPFARE));
                reqBean.setSuboddfare(rs.getSuboddfareacc());
                reqBean.setSubopfare(Math.abs(qcBean.SUBOPFARE));
            }

            //向服务器提交领款数据并返回提交后的结果
            return getHttpUtil().sendDataTransfer("BankLK", reqBean.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
            getHttpUtil().logError("BankLK", ex);

            return new ResData(-9, "领款成功，领款确认提交失败！", ex);
        }
    }

    /**
     * 校园卡还款操作（充值冲正，还款）
     *
     * @param strRand       卡片ASN
     * @param strSamCardNo  SAM卡的卡号
     * @param opfare        还款额度
     * @param rpmBean       业务对象
     * @param requestNo     是否优先补助额度
     * @param mainRepayFare 主钱包还款额度
     * @param subRepayFare  补助钱包还款额度
     * @return 还款的结果数据
     */
    private ResData repay(String strRand, String strSamCardNo, int opfare, ResReplacementBean rpmBean, ResParseM1SectorDataBean rdBean4Card, int requestNo, int mainRepayFare, int subRepayFare) {
        try {
            //还款的业务请求，获取还款前的信息
            ResData result = requestRepay(strRand, strSamCardNo, opfare, rpmBean, rdBean4Card, requestNo, mainRepayFare, subRepayFare);
            if (result.getRESULT() != 100) {
                cardInfoBean.addChild4Fail(rpmBean);//记录失败的业务
                return result;
            }
            ResBankHKBean rhBean = (ResBankHKBean) result.getTransParam();
            String strResetDate = rhBean.RESETDT;
            strResetDate = StringUtil.isEmpty(strResetDate) ? rpmBean.RESETDT : strResetDate;
            String strUID = getCardUid();
            strUID = strRand.equals(strUID) ? strUID : ByteUtil2.formatUid(getCardUid());

            //还款额度
            ReqBankHKBean reqRHBean = json4Obj(result.getBODY(), ReqBankHKBean.class);
            // The notecase chosen by requestRepay, 0 for the main wallet and 1 for the sub-wallet,
            // is used directly as the app id for the write.
            int iAppId = reqRHBean.getNotecase();
            int iSubsidyYear = rpmBean.SUBSIDYYER;
            if (iAppId == 1 && rhBean.SUBSIDYYER > iSubsidyYear) {
                iSubsidyYear = rhBean.SUBSIDYYER;
            }
            // The request stores a positive fare, so negating it makes the write a deduction. For
            // example, 200 becomes -200.
            int iOpFare = -reqRHBean.getOpfare();
            setCurrentOpFare(iOpFare);

            //还款-写卡
            ResRechargeM1Bean rsBean = rechargeM1(rdBean4Card.getSectorData(), strUID, iAppId, iOpFare, rhBean.OPDT, strResetDate, iSubsidyYear);
            if (rsBean.getResultCode() != 0) {
                //写卡失败
                cardInfoBean.addChild4Fail(ResReplacementBean.clone(iOpFare, rpmBean));

                return new ResData(rsBean.getResultCode(), rsBean.getResultMessage())
                        .setExceptionMessage(rsBean.getExceptionMessage());
            } else {
                //写卡成功
                addSuccess(ResReplacementBean.clone(iOpFare, rpmBean));
            }

            //写卡后重新读取扇区数据
            ResData rd = doParseM1SectorData();
            if (rd.getRESULT() != 0) {
                return rd;
            }
            rdBean4Card = (ResParseM1SectorDataBean) rd.getTransParam();
            //新的扇区数据

            callback.showCommNotice(String.format("%s\t%.02f元还款成功！", reqRHBean.getNotecase() == 0 ? "主钱包" : "补助钱包", Math.abs(iOpFare) / 100f));

            // When the first pass reports amounts due in both wallets, a second pass with
            // requestNo 1 forces the main wallet for REPAYFARE. The confirmation is then sent by
            // that nested call with its own TAC and request.
            if (requestNo == 0 && rhBean.SUBREPAYFARE > 0 && rhBean.REPAYFARE > 0) {
                return repay(strRand, strSamCardNo, -rhBean.REPAYFARE, rpmBean, rdBean4Card, 1, rhBean.REPAYFARE, rhBean.SUBREPAYFARE);
            } else {
                //还款确认-确认提交
                long tac = Long.valueOf(rsBean.getTac(), 16);
                int appid = reqRHBean.getNotecase();
                result = submitRepay(strRand, rdBean4Card, rhBean, tac, reqRHBean, rpmBean, appid);
                if (result.getRESULT() == 100) {
                    //确认提交成功
                    result.setTransParam(rdBean4Card);
                    return result;
                } else {
                    //确认提交失败
                    ResData rs = new ResData(10009, "还款成功，还款确认提交失败！")
                            .setExceptionMessage(StringUtil.isEmpty(result.getExceptionMessage()) ? result.getMSG() : result.getExceptionMessage());
                    rs.setTransParam(rdBean4Card);

                    return rs;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();

            return new ResData(2107, "该手机暂不支持（2107）", ex);
        }
    }


    /**
     * 服务端-请求还款
     *
     * @param strRand       卡片ASN
     * @param strSamCardNo  SAM卡的卡号
     * @param opfare        还款额度
     * @param rpmBean       业务对象
     * @param requestNo     是否优先补助额度
     * @param mainRepayFare 主钱包还款额度
     * @param subRepayFare  补助钱包还款额度
     * @return 还款的结果数据
     */
    synchronized private ResData requestRepay(String strRand, String strSamCardNo, int opfare, ResReplacementBean rpmBean, ResParseM1SectorDataBean rsBean, int requestNo, int mainRepayFare, int subRepayFare) {
        showRepayProgress();

        //组装被业务请求的数据（请求还款的数据）
        ReqBankHKBean reqBean = new ReqBankHKBean();
        reqBean.setRepayrequestno(requestNo);
        reqBean.setRepayfare(mainRepayFare);
        reqBean.setSubrepayfare(subRepayFare);
        reqBean.setBusinesssn(rsBean.getAffairid07());
        reqBean.setSuboddfare(rsBean.getSuboddfareacc());
        reqBean.setSubopcount(rsBean.getSubopcount());
        reqBean.setSubsaveopcount(rsBean.getSubsaveopcount());
        reqBean.setOddfare(rsBean.getOddfare());
        reqBean.setOpcount(rsBean.getOpcount());
        reqBean.setSaveopcount(rsBean.getSaveopcount());
        reqBean.setResetdate(rsBean.getResetdate());
        reqBean.setAsn(strRand);
        reqBean.setOutid(rsBean.getOutid());
        reqBean.setCardsn(rsBean.getCardsn());
        reqBean.setCardno(rsBean.getCardno());
        reqBean.setCustomerid(rsBean.getCustomerid());
        reqBean.setPlanid(rpmBean.ID);
        reqBean.setBusinesstype(rpmBean.BUSINESSTYPE == 0 ? 17 : rpmBean.BUSINESSTYPE);//默认17
        //优先拿补助额度
        if (requestNo != 0 || reqBean.getSuboddfare() <= 0) {
            //主钱包
            reqBean.setNotecase(0);
            reqBean.setAppid("04");
        } else {
            //补助钱包-最大额度：余额有多少还多少
            reqBean.setNotecase(1);
            reqBean.setAppid("09");

            if (reqBean.getSuboddfare() < Math.abs(opfare)) {
                opfare = -(int) reqBean.getSuboddfare();
            }
        }
        // The fare is always sent as a positive amount; repay restores the sign before the card
        // write.
        reqBean.setOpfare(Math.abs(opfare));
        reqBean.setSamcardno(strSamCardNo);//默认0
        reqBean.setRand(0);//默认0
        reqBean.setMac1(0);//默认0
        reqBean.setAcccode(rpmBean.ACCCODE > 0 ? rpmBean.ACCCODE : 560);
        reqBean.setSumfare(rsBean.getSumfare());

        reqBean.setProcesstype(0);
        reqBean.setTradecardtype(0x7e);
        reqBean.setRectype("02");

        // Checked before the network call; the 10006 result makes repay record the item as failed
        // without touching the card.
        if (isTaskCancelled()) {
            return new ResData(10006, "操作已取消！");
        }

        //服务器提交还款请求
        String strReq = reqBean.toString();
        ResData result = getHttpUtil().sendDataTransfer("BankHK", strReq);
        switch (result.getRESULT()) {
            case 100:
            case 101:
                try {
                    //解析返回的数据
                    ResBankHKBean sendrhBean = json4Obj(result.getBODY(), ResBankHKBean.class);
                    if (sendrhBean == null) {
                        //服务器未返回数据
                        return new ResData(-7, "抱歉，服务开小差了~");
                    }

                    result = new ResData(100, "可以还款！");
                    result.setTransParam(sendrhBean);
                    result.setBODY(strReq);

                    return result;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // 捕获异常信息，发送到服务器
                    getHttpUtil().logError("BankHK4M1", ex);

                    return new ResData(-9, "数据异常，还款失败了...", ex);
                }
            case 10001:
                //网络不可用
                return new ResData(-6, "没有检测到可用网络，请检查网络是否开启！");
            case 10003:
                //服务异常
                return new ResData(-7, "抱歉，服务开小差了~");
            default:
                //服务器返回错误或者请求/解析服务器数据出现异常
                //在二代卡中，卡内充零时间未到也会走到充值，这时候不能走补助确认流程，需要提示给机主
                if (rpmBean.ISECARDE == 1 && result.getRESULT() == -9) {
                    return new ResData(101, "卡上冲零时间未到，不能领取补助！");
                }

                return new ResData(-8, StringUtil.isNotEmpty(result.getMSG()) ? result.getMSG() : "还款失败了，请重试...");
        }
    }

    /**
     * 提交还款请求
     *
     * @param strRand  卡片ASN
     * @param qcBean   还款前的数据对象
     * @param tac      还款后的tac值
     * @param rpBean   还款前的请求数据对象
     * @param rpmBean  补助的业务数据对象
     * @param appid    钱包类型（1：补助钱包，其他：主钱包）
     * @return 还款提交后的应答数据
     */
    private ResData submitRepay(String strRand, ResParseM1SectorDataBean rs, ResBankHKBean qcBean, long tac, ReqBankLKBean rpBean, ResReplacementBean rpmBean, int appid) {
        try {
            //设置还款后请求提交数据并申请请求服务
            ReqBankHKBean reqBean = new ReqBankHKBean();
            reqBean.setRepayfare(qcBean.REPAYFARE);
            reqBean.setSubrepayfare(qcBean.SUBREPAYFARE);
            reqBean.setBusinesssn(rs.getAffairid07());
            reqBean.setSuboddfare(rs.getSuboddfareacc());
            reqBean.setSubopcount(rs.getSubopcount());
            reqBean.setSubsaveopcount(rs.getSubsaveopcount());
            reqBean.setOddfare(rs.getOddfare());
            reqBean.setOpcount(rs.getOpcount());
            reqBean.setSaveopcount(rs.getSaveopcount());
            reqBean.setResetdate(rs.getResetdate());
            reqBean.setAsn(strRand);
            reqBean.setOutid(rs.getOutid());
            reqBean.setCardsn(rs.getCardsn());
            reqBean.setCardno(rs.getCardno());
            reqBean.setCustomerid(rs.getCustomerid());
            reqBean.setPlanid(qcBean.PLANID != 0 ? qcBean.PLANID : rpmBean.ID);
            reqBean.setTac(tac);
            reqBean.setOpdt(qcBean.OPDT);
            reqBean.setOpfare(Math.abs(rpmBean.OPFARE));
            reqBean.setBusinesstype(rpmBean.BUSINESSTYPE == 0 ? 17 : rpmBean.BUSINESSTYPE);//默认17
            reqBean.setNotecase(appid);
            // Mirrors the choice made in requestRepay: 1 maps to "09" and any other value to "04".
            if (appid == 1) {
                reqBean.setAppid("09");
            } else {
                reqBean.setAppid("04");
            }

            reqBean.setSamcardno(rpBean.getSamcardno());
            reqBean.setRand(0);//默认0
            reqBean.setMac1(0);//默认0
            reqBean.setAcccode(rpmBean.ACCCODE > 0 ? rpmBean.ACCCODE : 560);
            reqBean.setSumfare(rs.getSumfare());

            reqBean.setProcesstype(1);
            reqBean.setTradecardtype(0x7e);
            reqBean.setRectype("02");


            // A cancellation here returns 10006 after the card was already written, which repay
            // reports as 10009 (written but not confirmed).
            if (isTaskCancelled()) {
                return new ResData(10006, "操作已取消！");
            }

            //向服务器提交还款数据并返回提交后的结果
            String strReq = reqBean.toString();
            return getHttpUtil().sendDataTransfer("BankHK", strReq);
        } catch (Exception ex) {
            ex.printStackTrace();
            getHttpUtil().logError("submitBankHK", ex);

            return new ResData(-9, "还款成功，还款确认提交失败！", ex);
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if (callback != null) {
            callback.doCancel();
        }
    }

    @Override
    protected void onPostExecute(ResData resData) {
        super.onPostExecute(resData);
        if (callback != null) {
            callback.doFinish(resData);
        }
    }
}
