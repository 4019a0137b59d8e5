package net.drarara.pay.common;

/**
 * 支付结果码
 */
public enum NCPPayResultStatus {

    SUCCESS(0, "支付成功"),
    WXPAY_PAYERROR_OTHER(-1, "微信支付失败"),
    PAYERROR_BYCANCEL(-2, "支付已取消"),
    PAYFAIL(1, "支付失败"),
    PAYPAY_UNSUPPORT(2, "不支持该支付方式"),
    PAY_EXCEPTION(3, "支付异常"),
    PAY_INTERRUPT(4, "支付中断"),
    ABCPAY_URL_ERROR(5, "农行支付地址错误"),
    ABCPAY_AGAIN_ERROR(6, "农行支付失败，请重新支付"),
    ALIPAY_INPROCESS(7, "支付结果确认中"),
    ALIPAY_ERROR(8, "支付宝支付失败");

    private final int errCode;
    private final String errMsg;

    NCPPayResultStatus(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public int errCode() {
        return errCode;
    }

    public String errMsg() {
        return errMsg;
    }
}
