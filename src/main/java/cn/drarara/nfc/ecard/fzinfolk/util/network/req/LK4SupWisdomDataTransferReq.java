package cn.drarara.nfc.ecard.fzinfolk.util.network.req;

import cn.drarara.nfc.ecard.fzinfolk.util.network.base.request.BaseMobileReq;

/**
 * Call passed on by the TSM to the SupWisdom card system; param is a ReqBaseSupWisdom JSON.
 */
public class LK4SupWisdomDataTransferReq extends BaseMobileReq {
    private static final long serialVersionUID = -1062984858604413482L;

    private String customCode;
    private String param;
    private String ecode;

    public LK4SupWisdomDataTransferReq(String customCode, String param) {
        setCommand("supWisdomTransfer");
        this.customCode = customCode;
        this.param = param;
    }

    public String getCustomCode() {
        return customCode;
    }

    public void setCustomCode(String customCode) {
        this.customCode = customCode;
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
}
