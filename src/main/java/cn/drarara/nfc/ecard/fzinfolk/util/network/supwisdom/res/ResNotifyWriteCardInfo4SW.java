package cn.drarara.nfc.ecard.fzinfolk.util.network.supwisdom.res;

//通知写卡信息应答
public class ResNotifyWriteCardInfo4SW extends ResBaseSupWisdom {
    private static final long serialVersionUID = 1L;
}
