package cn.drarara.nfc.ecard.fzinfolk.util.network.datalook.res;

import java.io.Serializable;

/**
 * One unclaimed DataLook payment: id, amount in cents as text, and its name.
 */
public class UnclaimedRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    private int txid;
    private String txamt;
    private String txname;

    public int getTxid() {
        return txid;
    }

    public void setTxid(int txid) {
        this.txid = txid;
    }

    public String getTxamt() {
        return txamt;
    }

    public void setTxamt(String txamt) {
        this.txamt = txamt;
    }

    public String getTxname() {
        return txname;
    }

    public void setTxname(String txname) {
        this.txname = txname;
    }
}
