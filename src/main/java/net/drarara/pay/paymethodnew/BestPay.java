package net.drarara.pay.paymethodnew;

import net.drarara.pay.common.NCPPayResultStatus;

/**
 * 翼支付：调起旧支付SDK的 BestPay
 */
public class BestPay extends PayMethod {

    @Override
    public NCPPayResultStatus checkUsable() {
        return NCPPayResultStatus.SUCCESS;
    }

    @Override
    public void pay(String payParams) {
        goToPay(new net.drarara.pay.paymethod.BestPay(), payParams);
    }
}
