package cn.drarara.nfc.ecard.fzinfolk.util.network.supwisdom.res;

//获取写卡信息应答
public class ResGetWriteCardInfo4SW extends ResBaseSupWisdom {
    private static final long serialVersionUID = 1L;
}
