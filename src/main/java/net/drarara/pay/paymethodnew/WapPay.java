package net.drarara.pay.paymethodnew;

/**
 * wap支付：与钱包支付一样在支付网页（pay_params 的 url）中完成
 */
public class WapPay extends WmxyWalletPay {
}
