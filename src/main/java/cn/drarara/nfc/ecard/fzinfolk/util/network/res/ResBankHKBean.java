package cn.drarara.nfc.ecard.fzinfolk.util.network.res;

import java.io.Serializable;

/**
 * 还款申请应答: the server's half of the purchase, written to the card by DEBIT FOR PURCHASE.
 */
public class ResBankHKBean implements Serializable {
    private static final long serialVersionUID = -1062984858604413482L;

    public String OPDT;         // 交易时间，14 位数字
    public String MAC1;         // 十六进制
    public int REPAYFARE;       // 主钱包待还
    public int SUBREPAYFARE;    // 补助钱包待还
    public String RESETDT;
    public int SUBSIDYYER;
    public int PLANID;
}
