package cn.drarara.nfc.ecard.fzinfolk.util.network.req;

import android.os.Build;

import cn.drarara.nfc.ecard.fzinfolk.util.network.base.request.BaseReq;

/**
 * Asks where the NFC antenna of this phone model sits.
 */
public class ReqGetNfcInductionBean extends BaseReq {
    private static final long serialVersionUID = -1062984858604413482L;

    private String model;

    public ReqGetNfcInductionBean() {
        setCommand("getNfcInduction");
        this.model = Build.MODEL;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
