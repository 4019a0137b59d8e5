package net.drarara.pay.paymethodnew;

import net.drarara.pay.common.NCPPayResultStatus;

/**
 * 支付宝：调起旧支付SDK的 AliPay
 */
public class AliPay extends PayMethod {

    @Override
    public NCPPayResultStatus checkUsable() {
        return NCPPayResultStatus.SUCCESS;
    }

    @Override
    public void pay(String payParams) {
        goToPay(new net.drarara.pay.paymethod.AliPay(), payParams);
    }
}
