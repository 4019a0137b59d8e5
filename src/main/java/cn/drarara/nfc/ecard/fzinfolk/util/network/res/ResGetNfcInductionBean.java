/*
 * Response for the NFC sensing-mode query: a single induction flag added to BaseResp, rendered as
 * JSON by toString.
 */
package cn.drarara.nfc.ecard.fzinfolk.util.network.res;

import cn.drarara.nfc.ecard.fzinfolk.util.network.base.response.BaseResp;

import com.alibaba.fastjson.JSONObject;

public class ResGetNfcInductionBean extends BaseResp {

    private static final long serialVersionUID = -1062984858604413482L;

    public ResGetNfcInductionBean() {}

    /**
     * This stays 0, foreground NFC sensing, unless a response sets it to 1.
     */
    private int induction = 0;  //0(默认):使用NFC前台感应,1:使用后台感应

    public int getInduction() {
        return induction;
    }

    public void setInduction(int induction) {
        this.induction = induction;
    }

    public ResGetNfcInductionBean(int res, String msg) {
        super(res, msg);
    }

    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }


}
