/*
 * Serializable holder for values parsed from an M1 card's sector data. It holds customer and card
 * identifiers, the load date, a user name, balances, the main and subsidy transaction counters and
 * a MAC. It has no logic beyond accessors, and toString renders it as JSON through fastjson. The
 * raw sector data is kept alongside the parsed fields.
 */
package cn.drarara.nfc.ecard.fzinfolk.util.network.res;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ResParseM1SectorDataBean implements Serializable {
    private static final long serialVersionUID = -1062984858604413482L;
    /**
     * customerid, cardno, cardsn, asn, resetdate, suboddfareacc, oddfare, opcount and subopcount
     * share their names with fields of ReqReplacementBean, so the values can be copied across one
     * by one.
     */
    private long customerid;
    private long cardno;
    private int cardsn;
    private String asn;
    private String resetdate;
    /**
     * outid and icno match identifiers of the same names in ReqInitCardBean, where icno is left
     * empty for M1 cards.
     */
    private String outid;
    private String icno;
    private String username;
    private int oddfare;
    private int opcount;
    private int saveopcount;
    private int sumfare;
    /**
     * An int here but a long in ReqReplacementBean. Copying this value there widens without loss,
     * while copying back needs a cast that drops any bits beyond the int range.
     */
    private int suboddfareacc;
    private int subopcount;
    private int subsaveopcount;
    private int affairid07;
    private String mac1;

    /**
     * The raw sector data as a string; ReqRechargeM1Bean has a sectorData field with the same name
     * and type.
     */
    private String sectorData;

    public long getCustomerid() {
        return customerid;
    }

    public void setCustomerid(long customerid) {
        this.customerid = customerid;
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

    public String getOutid() {
        return outid;
    }

    public void setOutid(String outid) {
        this.outid = outid;
    }

    public String getIcno() {
        return icno;
    }

    public void setIcno(String icno) {
        this.icno = icno;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public int getSaveopcount() {
        return saveopcount;
    }

    public void setSaveopcount(int saveopcount) {
        this.saveopcount = saveopcount;
    }

    public int getSumfare() {
        return sumfare;
    }

    public void setSumfare(int sumfare) {
        this.sumfare = sumfare;
    }

    public int getSuboddfareacc() {
        return suboddfareacc;
    }

    public void setSuboddfareacc(int suboddfareacc) {
        this.suboddfareacc = suboddfareacc;
    }

    public int getSubopcount() {
        return subopcount;
    }

    public void setSubopcount(int subopcount) {
        this.subopcount = subopcount;
    }

    public int getSubsaveopcount() {
        return subsaveopcount;
    }

    public void setSubsaveopcount(int subsaveopcount) {
        this.subsaveopcount = subsaveopcount;
    }

    public int getAffairid07() {
        return affairid07;
    }

    public void setAffairid07(int affairid07) {
        this.affairid07 = affairid07;
    }

    public String getMac1() {
        return mac1;
    }

    public void setMac1(String mac1) {
        this.mac1 = mac1;
    }

    public String getSectorData() {
        return sectorData;
    }

    @JSONField(serialize = false)
    public void setSectorData(String sectorData) {
        this.sectorData = sectorData;
    }

    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }
}
