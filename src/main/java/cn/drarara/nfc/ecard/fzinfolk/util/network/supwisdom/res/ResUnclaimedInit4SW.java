package cn.drarara.nfc.ecard.fzinfolk.util.network.supwisdom.res;

//未领取请求初始化应答
public class ResUnclaimedInit4SW extends ResBaseSupWisdom {
    private static final long serialVersionUID = 1L;
}
