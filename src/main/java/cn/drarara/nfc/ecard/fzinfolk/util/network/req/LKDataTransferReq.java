package cn.drarara.nfc.ecard.fzinfolk.util.network.req;

import cn.drarara.nfc.ecard.fzinfolk.util.network.base.request.BaseMobileReq;

/**
 * TSM business call: code names the business (GetFZinfo, BankLK, ...), param is its JSON.
 */
public class LKDataTransferReq extends BaseMobileReq {
    private static final long serialVersionUID = -1062984858604413482L;

    private String code;
    private String customCode;
    private String unitCode;
    private String param;
    private String ecode;
    private String cardId;

    public LKDataTransferReq(String code, String customCode, String unitCode, String param) {
        setCommand("dataTransfer");
        this.code = code;
        this.customCode = customCode;
        this.unitCode = unitCode;
        this.param = param;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCustomCode() {
        return customCode;
    }

    public void setCustomCode(String customCode) {
        this.customCode = customCode;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getEcode() {
        return ecode;
    }

    public void setEcode(String ecode) {
        this.ecode = ecode;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
}
