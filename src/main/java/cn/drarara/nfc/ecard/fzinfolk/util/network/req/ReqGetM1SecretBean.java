/*
 * Request body for the "getM1Secret" command. It carries the customer code, the internal card
 * number, the identity code and the key-switch name; the constructor sets only the command, and
 * everything else comes from BaseMobileReq.
 */
package cn.drarara.nfc.ecard.fzinfolk.util.network.req;

import cn.drarara.nfc.ecard.fzinfolk.util.network.base.request.BaseMobileReq;

public class ReqGetM1SecretBean extends BaseMobileReq {

    private static final long serialVersionUID = -1062984858604413482L;

    /**
     * No field is defaulted here, so any value left unset stays null.
     */
    public ReqGetM1SecretBean() {
        setCommand("getM1Secret");
    }

    private String customerCode;    //客户代码
    private String cardno;  //卡片号（内部号）
    private String unitCode;    //用户身份标识
    private String ecode;   //切换密钥名

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public String getEcode() {
        return ecode;
    }

    public void setEcode(String ecode) {
        this.ecode = ecode;
    }
}
