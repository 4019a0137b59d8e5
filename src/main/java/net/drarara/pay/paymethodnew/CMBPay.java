package net.drarara.pay.paymethodnew;

/**
 * 招行H5支付：与钱包支付一样在支付网页（pay_params 的 url）中完成
 */
public class CMBPay extends WmxyWalletPay {
}
