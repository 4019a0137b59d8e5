package cn.drarara.nfc.ecard.fzinfolk.util.network.req;

/**
 * Asks for the external authentication that lets the card take a new reset date.
 */
public class ReqWriteResetDT extends ReqInitCardBean {
    private static final long serialVersionUID = -1062984858604413482L;

    private String resetdt;

    public String getResetdt() {
        return resetdt;
    }

    public void setResetdt(String resetdt) {
        this.resetdt = resetdt;
    }
}
