package net.drarara.pay.paymethodnew;

import net.drarara.pay.common.NCPPayResultStatus;

/**
 * 建行龙支付：调起旧支付SDK的 CCBDragonPay
 */
public class CCBDragonPay extends PayMethod {

    @Override
    public NCPPayResultStatus checkUsable() {
        return NCPPayResultStatus.SUCCESS;
    }

    @Override
    public void pay(String payParams) {
        goToPay(new net.drarara.pay.paymethod.CCBDragonPay(), payParams);
    }
}
