package cn.drarara.nfc.ecard.fzinfolk.util.network.supwisdom.req;

//未领取请求初始化
public class ReqUnclaimedInit4SW extends ReqBaseSupWisdom {
    private static final long serialVersionUID = 1L;

    public ReqUnclaimedInit4SW() {
        this.setFuncno(FUNCNO_REQUNCLAIMEDINIT);
    }
}
