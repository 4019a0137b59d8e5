package cn.drarara.nfc.ecard.fzinfolk.util.network.supwisdom.req;

//查询未领取明细请求
public class ReqQueryUnclaimedDetail4SW extends ReqBaseSupWisdom {
    private static final long serialVersionUID = 1L;

    public ReqQueryUnclaimedDetail4SW() {
        this.setFuncno(FUNCNO_QUERYUNCLAIMEDDETAIL);
    }
}
