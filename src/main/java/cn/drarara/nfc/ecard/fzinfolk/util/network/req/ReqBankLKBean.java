package cn.drarara.nfc.ecard.fzinfolk.util.network.req;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 领款（圈存）请求：processtype 0 asks for the load, 1 reports it done.
 */
public class ReqBankLKBean implements Serializable {
    private static final long serialVersionUID = -1062984858604413482L;

    private int acccode;    // 账户
    private String appid;    // 04 主钱包，09 补助钱包
    private String asn;
    private int businesssn;
    private int businesstype;
    private long cardno;
    private int cardsn;
    private long customerid;
    private long mac1;
    private int notecase;
    private int oddfare;    // 钱包余额
    private int opcount;    // 交易序号
    private String opdt;
    private int opfare;    // 金额（分）
    private String outid;
    private int planid;
    private int processtype;    // 0 申请，1 确认
    private long rand;    // 随机数
    private String rectype;
    private String resetdate;
    private String samcardno;    // 终端机编号
    private int saveopcount;    // 存款序号
    private long suboddfare;
    private int subopfare;
    private int sumfare;
    private long tac;
    private int tradecardtype;

    public int getAcccode() {
        return acccode;
    }

    public void setAcccode(int acccode) {
        this.acccode = acccode;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAsn() {
        return asn;
    }

    public void setAsn(String asn) {
        this.asn = asn;
    }

    public int getBusinesssn() {
        return businesssn;
    }

    public void setBusinesssn(int businesssn) {
        this.businesssn = businesssn;
    }

    public int getBusinesstype() {
        return businesstype;
    }

    public void setBusinesstype(int businesstype) {
        this.businesstype = businesstype;
    }

    public long getCardno() {
        return cardno;
    }

    public void setCardno(long cardno) {
        this.cardno = cardno;
    }

    public int getCardsn() {
        return cardsn;
    }

    public void setCardsn(int cardsn) {
        this.cardsn = cardsn;
    }

    public long getCustomerid() {
        return customerid;
    }

    public void setCustomerid(long customerid) {
        this.customerid = customerid;
    }

    public long getMac1() {
        return mac1;
    }

    public void setMac1(long mac1) {
        this.mac1 = mac1;
    }

    public int getNotecase() {
        return notecase;
    }

    public void setNotecase(int notecase) {
        this.notecase = notecase;
    }

    public int getOddfare() {
        return oddfare;
    }

    public void setOddfare(int oddfare) {
        this.oddfare = oddfare;
    }

    public int getOpcount() {
        return opcount;
    }

    public void setOpcount(int opcount) {
        this.opcount = opcount;
    }

    public String getOpdt() {
        return opdt;
    }

    public void setOpdt(String opdt) {
        this.opdt = opdt;
    }

    public int getOpfare() {
        return opfare;
    }

    public void setOpfare(int opfare) {
        this.opfare = opfare;
    }

    public String getOutid() {
        return outid;
    }

    public void setOutid(String outid) {
        this.outid = outid;
    }

    public int getPlanid() {
        return planid;
    }

    public void setPlanid(int planid) {
        this.planid = planid;
    }

    public int getProcesstype() {
        return processtype;
    }

    public void setProcesstype(int processtype) {
        this.processtype = processtype;
    }

    public long getRand() {
        return rand;
    }

    public void setRand(long rand) {
        this.rand = rand;
    }

    public String getRectype() {
        return rectype;
    }

    public void setRectype(String rectype) {
        this.rectype = rectype;
    }

    public String getResetdate() {
        return resetdate;
    }

    public void setResetdate(String resetdate) {
        this.resetdate = resetdate;
    }

    public String getSamcardno() {
        return samcardno;
    }

    public void setSamcardno(String samcardno) {
        this.samcardno = samcardno;
    }

    public int getSaveopcount() {
        return saveopcount;
    }

    public void setSaveopcount(int saveopcount) {
        this.saveopcount = saveopcount;
    }

    public long getSuboddfare() {
        return suboddfare;
    }

    public void setSuboddfare(long suboddfare) {
        this.suboddfare = suboddfare;
    }

    public int getSubopfare() {
        return subopfare;
    }

    public void setSubopfare(int subopfare) {
        this.subopfare = subopfare;
    }

    public int getSumfare() {
        return sumfare;
    }

    public void setSumfare(int sumfare) {
        this.sumfare = sumfare;
    }

    public long getTac() {
        return tac;
    }

    public void setTac(long tac) {
        this.tac = tac;
    }

    public int getTradecardtype() {
        return tradecardtype;
    }

    public void setTradecardtype(int tradecardtype) {
        this.tradecardtype = tradecardtype;
    }

    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }
}
