package cn.drarara.nfc.ecard.fzinfolk.util.task.bean;

import cn.drarara.nfc.ecard.fzinfolk.util.network.res.ResReplacementBean;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The card after a claim and what was claimed on it, broadcast to the host as JSON.
 */
public class WanXiaoLKInfoBean {
    private String userId;
    private String asn;
    private String cardType;    // 1 M1卡，2 CPU卡
    private String uid;
    private String outId;
    private int cardSn;
    private long cardNo;
    private long customerId;
    private int oddfare;
    private int subOddfare;
    private String icno;
    private List<ResReplacementBean> children = new ArrayList<>();
    private List<ResReplacementBean> failChildren = new ArrayList<>();

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAsn() {
        return asn;
    }

    public void setAsn(String asn) {
        this.asn = asn;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOutId() {
        return outId;
    }

    public void setOutId(String outId) {
        this.outId = outId;
    }

    public int getCardSn() {
        return cardSn;
    }

    public void setCardSn(int cardSn) {
        this.cardSn = cardSn;
    }

    public long getCardNo() {
        return cardNo;
    }

    public void setCardNo(long cardNo) {
        this.cardNo = cardNo;
    }

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public int getOddfare() {
        return oddfare;
    }

    public void setOddfare(int oddfare) {
        this.oddfare = oddfare;
    }

    public int getSubOddfare() {
        return subOddfare;
    }

    public void setSubOddfare(int subOddfare) {
        this.subOddfare = subOddfare;
    }

    public String getIcno() {
        return icno;
    }

    public void setIcno(String icno) {
        this.icno = icno;
    }

    public List<ResReplacementBean> getChildren() {
        return children;
    }

    public void addChild(ResReplacementBean child) {
        children.add(child);
    }

    public List<ResReplacementBean> getFailChildren() {
        return failChildren;
    }

    public void addChild4Fail(ResReplacementBean child) {
        failChildren.add(child);
    }

    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }
}
