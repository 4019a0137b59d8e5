package cn.drarara.nfc.ecard.fzinfolk.util.network.req;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 补助冲零请求: empties the subsidy wallet when its reset date has come.
 */
public class ReqCommissionPayBean implements Serializable {
    private static final long serialVersionUID = -1062984858604413482L;

    private int importid;
    private String fid;
    private String appid;
    private int ism1;
    private String asn;
    private String outid;
    private String delegateoutid;
    private int cardsn;
    private long cardno;
    private long customerid;
    private int notecase;
    private int opcount;
    private long randomno;
    private String samcardno;
    private int acccode;
    private long mac2;
    private int operationtype;    // 0 提交，1 成功，2 失败
    private int sumfare;
    private long tac;
    private int tradecardtype;
    private int opfare;
    private int oddfare;
    private String opdt;
    private int subopfare;
    private int subidyoddfare;
    private int fareid;

    public int getImportid() {
        return importid;
    }

    public void setImportid(int importid) {
        this.importid = importid;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public int getIsm1() {
        return ism1;
    }

    public void setIsm1(int ism1) {
        this.ism1 = ism1;
    }

    public String getAsn() {
        return asn;
    }

    public void setAsn(String asn) {
        this.asn = asn;
    }

    public String getOutid() {
        return outid;
    }

    public void setOutid(String outid) {
        this.outid = outid;
    }

    public String getDelegateoutid() {
        return delegateoutid;
    }

    public void setDelegateoutid(String delegateoutid) {
        this.delegateoutid = delegateoutid;
    }

    public int getCardsn() {
        return cardsn;
    }

    public void setCardsn(int cardsn) {
        this.cardsn = cardsn;
    }

    public long getCardno() {
        return cardno;
    }

    public void setCardno(long cardno) {
        this.cardno = cardno;
    }

    public long getCustomerid() {
        return customerid;
    }

    public void setCustomerid(long customerid) {
        this.customerid = customerid;
    }

    public int getNotecase() {
        return notecase;
    }

    public void setNotecase(int notecase) {
        this.notecase = notecase;
    }

    public int getOpcount() {
        return opcount;
    }

    public void setOpcount(int opcount) {
        this.opcount = opcount;
    }

    public long getRandomno() {
        return randomno;
    }

    public void setRandomno(long randomno) {
        this.randomno = randomno;
    }

    public String getSamcardno() {
        return samcardno;
    }

    public void setSamcardno(String samcardno) {
        this.samcardno = samcardno;
    }

    public int getAcccode() {
        return acccode;
    }

    public void setAcccode(int acccode) {
        this.acccode = acccode;
    }

    public long getMac2() {
        return mac2;
    }

    public void setMac2(long mac2) {
        this.mac2 = mac2;
    }

    public int getOperationtype() {
        return operationtype;
    }

    public void setOperationtype(int operationtype) {
        this.operationtype = operationtype;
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

    public int getOpfare() {
        return opfare;
    }

    public void setOpfare(int opfare) {
        this.opfare = opfare;
    }

    public int getOddfare() {
        return oddfare;
    }

    public void setOddfare(int oddfare) {
        this.oddfare = oddfare;
    }

    public String getOpdt() {
        return opdt;
    }

    public void setOpdt(String opdt) {
        this.opdt = opdt;
    }

    public int getSubopfare() {
        return subopfare;
    }

    public void setSubopfare(int subopfare) {
        this.subopfare = subopfare;
    }

    public int getSubidyoddfare() {
        return subidyoddfare;
    }

    public void setSubidyoddfare(int subidyoddfare) {
        this.subidyoddfare = subidyoddfare;
    }

    public int getFareid() {
        return fareid;
    }

    public void setFareid(int fareid) {
        this.fareid = fareid;
    }

    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }
}
