package net.drarara.pay.paymethodnew;

/**
 * 虚拟卡支付：与钱包支付一样在支付网页中完成，页面结果的请求码为 5
 */
public class VirtualCardPay extends WmxyWalletPay {

    @Override
    protected int requestCode() {
        return 5;
    }
}
