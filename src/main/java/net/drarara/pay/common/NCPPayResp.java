package net.drarara.pay.common;

/**
 * 支付结果，以JSON放在 DrararaPay.NCPPayIntentExtraResult 中返回宿主
 */
public class NCPPayResp {

    private int errCode;        //结果码 NCPPayResultStatus.errCode()
    private String errMsg;      //结果描述
    private String errDetail;   //结果码本身的描述
    private String payResult;   //支付服务返回的支付结果（JSON）

    public NCPPayResp() {
    }

    public NCPPayResp(int errCode, String errMsg, String errDetail, String payResult) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.errDetail = errDetail;
        this.payResult = payResult;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getErrDetail() {
        return errDetail;
    }

    public String getPayResult() {
        return payResult;
    }

    public void setPayResult(String payResult) {
        this.payResult = payResult;
    }
}
