package cn.drarara.nfc.ecard.fzinfolk.util.network.res;

/**
 * A row of sys_log: a reset date (content) still to be written to the card keyed by asn.
 */
public class SysLog {
    private String asn;
    private String content;

    public String getAsn() {
        return asn;
    }

    public void setAsn(String asn) {
        this.asn = asn;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
