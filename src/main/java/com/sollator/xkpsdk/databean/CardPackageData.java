package com.sollator.xkpsdk.databean;

/**
 * 卡包列表项：套餐和是否选中
 */
public class CardPackageData {

    private CardPackageAll cardPackageAll;
    /** 1 为选中 */
    private int chosed;

    public CardPackageAll getCardPackageAll() {
        return cardPackageAll;
    }

    public void setCardPackageAll(CardPackageAll cardPackageAll) {
        this.cardPackageAll = cardPackageAll;
    }

    public int getChosed() {
        return chosed;
    }

    public void setChosed(int chosed) {
        this.chosed = chosed;
    }
}
