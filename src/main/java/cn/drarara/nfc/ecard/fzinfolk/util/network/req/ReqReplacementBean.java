/*
 * Serializable payload describing a card's state for a replacement request. It holds the customer
 * and card identifiers, the load date, the balances and the transaction counters of the card.
 * Amounts and counters are plain numbers that default to zero, and toString renders the whole bean
 * as JSON through fastjson.
 */
package cn.drarara.nfc.ecard.fzinfolk.util.network.req;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class ReqReplacementBean implements Serializable {
    private static final long serialVersionUID = -1062984858604413482L;

    /**
     * Held as a long, so the internal customer number must fit the signed 64-bit range; it is 0
     * when unset.
     */
    private long customerid;        //客户内码（客户内部号）-- 内部卡号（unicode码）
    private String opdt;        //操作时间（yyyymmddhhmmss）
    private long cardno;        //卡号（内部号，M1是物理卡号）--可以不传
    /**
     * Send 0 when the sequence cannot be read, rather than leaving it out. As an int it already
     * defaults to 0, so only an explicit set changes it.
     */
    private int cardsn;        //卡流水号（逻辑卡流水号，M1中是数据块16进制第4-5字节），取不到时传0，不要传空
    private String asn;        //用户卡序列号（条码号，M1是内码）（去掉物理卡号）不需要
    /**
     * An eight-digit date string such as 20160801. Unlike ReqRechargeM1Bean.setResetTime, this
     * setter does no normalising, so the value must be passed already formatted.
     */
    private String resetdate;        //圈存日期（20160801）
    /**
     * Held as a long here, while ResParseM1SectorDataBean keeps the same-named value as an int, so
     * copying from that bean widens without loss.
     */
    private long suboddfareacc;        //补贴余值累计（圈存后的累积值）
    private int businesssn;        //营业流水号（2字节，与当日流水号自动对应）-- 商户原交易流水号
    private int oddfare;        //账户余额（充值后卡账户的实时余额）
    private int opcount;        //圈提卡交易次数（用户卡正式钱包圈提金额）
    private int subopcount;        //补贴卡交易次数（用户卡正式钱包现金补贴）
    private long subsidyoddfare;        //现金补贴余额（主题充值后，卡目前余额）

    public long getCustomerid() {
        return customerid;
    }

    public void setCustomerid(long customerid) {
        this.customerid = customerid;
    }

    public String getOpdt() {
        return opdt;
    }

    public void setOpdt(String opdt) {
        this.opdt = opdt;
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

    public String getAsn() {
        return asn;
    }

    public void setAsn(String asn) {
        this.asn = asn;
    }

    public String getResetdate() {
        return resetdate;
    }

    public void setResetdate(String resetdate) {
        this.resetdate = resetdate;
    }

    public long getSuboddfareacc() {
        return suboddfareacc;
    }

    public void setSuboddfareacc(long suboddfareacc) {
        this.suboddfareacc = suboddfareacc;
    }

    public int getBusinesssn() {
        return businesssn;
    }

    public void setBusinesssn(int businesssn) {
        this.businesssn = businesssn;
    }

    public long getSubsidyoddfare() {
        return subsidyoddfare;
    }

    public void setSubsidyoddfare(long subsidyoddfare) {
        this.subsidyoddfare = subsidyoddfare;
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

    public int getSubopcount() {
        return subopcount;
    }

    public void setSubopcount(int subopcount) {
        this.subopcount = subopcount;
    }

    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }
}
