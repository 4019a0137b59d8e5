package cn.drarara.nfc.ecard.fzinfolk.util.network.res;

import java.io.Serializable;

/**
 * BODY of a 99 (冲零提醒) query result.
 */
public class CommissionPayBodyBean implements Serializable {
    private static final long serialVersionUID = -1062984858604413482L;

    public int ISECARDE;    // 1 冲零电子现金
}
