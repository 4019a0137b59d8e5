/*
 * Holds the request for the get-write-card-info function. The constructor stamps funcno with
 * FUNCNO_GETWRITECARDINFO (1010), so callers only need to fill the value fields. Every field is a
 * plain value with a getter and a setter. Because the inherited toString serializes through the
 * getters, these fields appear in the JSON under their own names, next to the base class's table
 * fields. Amounts, balances and counts are ints, while dates, identifiers, the MAC and the random
 * number are strings, so any formatting or padding must be done before they are set.
 */
package cn.drarara.nfc.ecard.fzinfolk.util.network.supwisdom.req;

//获取写卡信息请求
public class ReqGetWriteCardInfo4SW extends ReqBaseSupWisdom {
    private static final long serialVersionUID = 1L;
    /**
     * 完成时间
     */
    private String accdate;
    /**
     * 发放金额
     */
    private int amount;
    /**
     * 补助后卡余额
     */
    private int cardaftbal;
    /**
     * 补助前卡余额
     */
    private int cardbefbal;
    /**
     * 卡号
     */
    private int cardno;

    /**
     * 卡片物理号
     */
    private String cardphyid;
    /**
     * These two plain ints are written into the JSON under the keys dpsamt and dpscnt through
     * their getters. No other code in this file sets or reads them.
     */
    private int dpsamt;
    private int dpscnt;

    /**
     * 发放MAC1
     */
    private String mac1;
    /**
     * 发放次数
     */
    private int paycnt;
    /**
     * 发放随机数
     */
    private String randomnum;
    /**
     * 发放流水号
     */
    private String refno;
    /**
     * SAM卡号
     */
    private String samno;


    /**
     * Setting the function number here means that every instance reports 1010 unless setFuncno is
     * later called with another value.
     */
    public ReqGetWriteCardInfo4SW() {
        this.setFuncno(FUNCNO_GETWRITECARDINFO);
    }

    public String getCardphyid() {
        return cardphyid;
    }

    public void setCardphyid(String cardphyid) {
        this.cardphyid = cardphyid;
    }

    public String getAccdate() {
        return accdate;
    }

    public void setAccdate(String accdate) {
        this.accdate = accdate;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getCardbefbal() {
        return cardbefbal;
    }

    public void setCardbefbal(int cardbefbal) {
        this.cardbefbal = cardbefbal;
    }

    public int getCardaftbal() {
        return cardaftbal;
    }

    public void setCardaftbal(int cardaftbal) {
        this.cardaftbal = cardaftbal;
    }

    public int getCardno() {
        return cardno;
    }

    public void setCardno(int cardno) {
        this.cardno = cardno;
    }

    public int getDpsamt() {
        return dpsamt;
    }

    public void setDpsamt(int dpsamt) {
        this.dpsamt = dpsamt;
    }

    public int getDpscnt() {
        return dpscnt;
    }

    public void setDpscnt(int dpscnt) {
        this.dpscnt = dpscnt;
    }

    public String getMac1() {
        return mac1;
    }

    public void setMac1(String mac1) {
        this.mac1 = mac1;
    }

    public int getPaycnt() {
        return paycnt;
    }

    public void setPaycnt(int paycnt) {
        this.paycnt = paycnt;
    }

    public String getRandomnum() {
        return randomnum;
    }

    public void setRandomnum(String randomnum) {
        this.randomnum = randomnum;
    }

    public String getRefno() {
        return refno;
    }

    public void setRefno(String refno) {
        this.refno = refno;
    }

    public String getSamno() {
        return samno;
    }

    public void setSamno(String samno) {
        this.samno = samno;
    }
}
