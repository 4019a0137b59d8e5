package cn.drarara.nfc.ecard.fzinfolk.util.network.base.response;

import java.io.Serializable;

/**
 * A server reply: resultCode 0 is success, any other code comes with resultMessage.
 */
public class BaseResp implements Serializable {
    private static final long serialVersionUID = -1062984858604413482L;

    private int resultCode;
    private String resultMessage;

    public BaseResp() {
    }

    public BaseResp(int resultCode, String resultMessage) {
        this.resultCode = resultCode;
        this.resultMessage = resultMessage;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }
}
