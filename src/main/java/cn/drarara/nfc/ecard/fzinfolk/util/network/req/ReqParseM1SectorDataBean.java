package cn.drarara.nfc.ecard.fzinfolk.util.network.req;

import cn.drarara.nfc.ecard.fzinfolk.util.network.base.request.BaseMobileReq;

/**
 * Asks the vmcard server to decode the hex of the M1 blocks read.
 */
public class ReqParseM1SectorDataBean extends BaseMobileReq {
    private static final long serialVersionUID = -1062984858604413482L;

    private String data;
    private String ecode;

    public ReqParseM1SectorDataBean() {
        setCommand("parseM1SectorData");
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getEcode() {
        return ecode;
    }

    public void setEcode(String ecode) {
        this.ecode = ecode;
    }
}
