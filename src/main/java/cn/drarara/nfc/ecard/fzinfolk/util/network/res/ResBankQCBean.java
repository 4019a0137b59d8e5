package cn.drarara.nfc.ecard.fzinfolk.util.network.res;

import java.io.Serializable;

/**
 * 领款申请应答: the server's half of the load, written to the card by CREDIT FOR LOAD.
 */
public class ResBankQCBean implements Serializable {
    private static final long serialVersionUID = -1062984858604413482L;

    public String OPDT;         // 交易时间，14 位数字（7 字节 BCD）
    public String MAC2;         // 十进制
    public String RESETDT;      // 补助冲零日期
    public int PLANID;
    public int ACCCODE;
    public int OPFARE;          // 主钱包金额
    public int SUBOPFARE;       // 补助钱包金额
    public int SUBSIDYYER;
}
