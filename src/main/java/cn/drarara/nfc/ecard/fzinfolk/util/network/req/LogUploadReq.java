package cn.drarara.nfc.ecard.fzinfolk.util.network.req;

import cn.drarara.nfc.ecard.fzinfolk.util.network.base.request.BaseMobileReq;

/**
 * Error log sent to the admin endpoint.
 */
public class LogUploadReq extends BaseMobileReq {
    private static final long serialVersionUID = -1062984858604413482L;

    private String customCode;
    private String unitCode;
    private String text;

    public LogUploadReq(String customCode, String unitCode, String text) {
        setCommand("logUpload");
        this.customCode = customCode;
        this.unitCode = unitCode;
        this.text = text;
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
