package cn.drarara.nfc.ecard.fzinfolk.util.network.base.response;

/**
 * A reply whose payload is the JSON text in data.
 */
public class CommonDataResp extends BaseResp {
    private static final long serialVersionUID = -1062984858604413482L;

    private String data;

    public CommonDataResp() {
    }

    public CommonDataResp(int resultCode, String resultMessage) {
        super(resultCode, resultMessage);
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
