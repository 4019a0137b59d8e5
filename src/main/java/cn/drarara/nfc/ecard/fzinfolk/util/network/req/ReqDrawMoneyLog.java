/*
 * Request body for the "drawMoneyLog" command. It records one draw-money session for a card: the
 * device model, the card type, the external card number, the total time taken and a list of
 * DrawMoneyVo entries. The constructor fills in the command, the device model and a default card
 * type. Callers then set only the values that vary and append entries through addData.
 */
package cn.drarara.nfc.ecard.fzinfolk.util.network.req;

import android.os.Build;

import cn.drarara.nfc.ecard.fzinfolk.util.network.base.request.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class ReqDrawMoneyLog extends BaseReq {

    private static final long serialVersionUID = -1062984858604413482L;

    /**
     * Card type defaults to CARDTYPE_CUP; call setCardType(CARDTYPE_M1) afterwards for the other
     * kind of card.
     */
    public ReqDrawMoneyLog() {
        setCommand("drawMoneyLog");
        setModel(Build.MODEL);
        setCardType(CARDTYPE_CUP);
    }

    public static final String CARDTYPE_CUP = "CPU卡";
    public static final String CARDTYPE_M1 = "M1卡";

    private String customerCode;    //客户代码

    private String mobile;  //手机号码

    private String model;   //手机型号

    private String cardType;    //卡类型


    private String outId;   //外部卡号

    private long totalCostTime; //取钱总耗时 ，毫秒

    private List<DrawMoneyVo> data;


    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getOutId() {
        return outId;
    }

    public void setOutId(String outId) {
        this.outId = outId;
    }

    public long getTotalCostTime() {
        return totalCostTime;
    }

    public void setTotalCostTime(long totalCostTime) {
        this.totalCostTime = totalCostTime;
    }

    public List<DrawMoneyVo> getData() {
        return data;
    }

    /**
     * The list is created on first use, so getData returns null until an entry is added or setData
     * is called. Duplicate and null entries are kept as given.
     */
    public void addData(DrawMoneyVo data) {
        if(this.data == null) {
            this.data = new ArrayList<>();
        }
        this.data.add(data);
    }

    public void setData(List<DrawMoneyVo> data) {
        this.data = data;
    }
}
