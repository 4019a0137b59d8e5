package cn.drarara.nfc.ecard.fzinfolk.util.network.supwisdom.res;

//查询未领取明细应答
public class ResQueryUnclaimedDetail4SW extends ResBaseSupWisdom {
    private static final long serialVersionUID = 1L;
}
