package cn.drarara.nfc.ecard.fzinfolk.util.network.req;

/**
 * 还款请求: a claim with a negative amount, taken from the subsidy wallet first.
 */
public class ReqBankHKBean extends ReqBankLKBean {
    private static final long serialVersionUID = -1062984858604413482L;

    private int repayfare;    // 主钱包待还
    private int subrepayfare;    // 补助钱包待还
    private int repayrequestno;
    private int subopcount;
    private int subsaveopcount;

    public int getRepayfare() {
        return repayfare;
    }

    public void setRepayfare(int repayfare) {
        this.repayfare = repayfare;
    }

    public int getSubrepayfare() {
        return subrepayfare;
    }

    public void setSubrepayfare(int subrepayfare) {
        this.subrepayfare = subrepayfare;
    }

    public int getRepayrequestno() {
        return repayrequestno;
    }

    public void setRepayrequestno(int repayrequestno) {
        this.repayrequestno = repayrequestno;
    }

    public int getSubopcount() {
        return subopcount;
    }

    public void setSubopcount(int subopcount) {
        this.subopcount = subopcount;
    }

    public int getSubsaveopcount() {
        return subsaveopcount;
    }

    public void setSubsaveopcount(int subsaveopcount) {
        this.subsaveopcount = subsaveopcount;
    }
}
