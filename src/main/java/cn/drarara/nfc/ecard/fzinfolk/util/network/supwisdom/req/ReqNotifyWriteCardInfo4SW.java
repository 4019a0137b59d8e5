package cn.drarara.nfc.ecard.fzinfolk.util.network.supwisdom.req;

//通知写卡信息请求
public class ReqNotifyWriteCardInfo4SW extends ReqBaseSupWisdom {
    private static final long serialVersionUID = 1L;

    public ReqNotifyWriteCardInfo4SW() {
        this.setFuncno(FUNCNO_NOTIFYWRITECARDINFO);
    }
}
