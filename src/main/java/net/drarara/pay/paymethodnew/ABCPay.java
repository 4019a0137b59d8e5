package net.drarara.pay.paymethodnew;

import net.drarara.pay.common.NCPPayResultStatus;

/**
 * 农行：调起旧支付SDK的 ABCPay
 */
public class ABCPay extends PayMethod {

    @Override
    public NCPPayResultStatus checkUsable() {
        return NCPPayResultStatus.SUCCESS;
    }

    @Override
    public void pay(String payParams) {
        goToPay(new net.drarara.pay.paymethod.ABCPay(), payParams);
    }
}
