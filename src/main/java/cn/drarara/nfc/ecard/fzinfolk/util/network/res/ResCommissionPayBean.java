/*
 * Response holder for a payment step, giving the operation time, the card command data and an
 * amount marker. The fields are public, and their getters are hidden from fastjson serialization.
 */
package cn.drarara.nfc.ecard.fzinfolk.util.network.res;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ResCommissionPayBean implements Serializable {
    private static final long serialVersionUID = -1688663907402625411L;

    public String OPDT;    //操作时间

    public String MAC1;    //卡片指令数

    public int FAREID;//圈存金额标记（用于客户端判定圈存金额，及该值与扣款时圈存值一致，控制表内第一条数据命令下发）

    /**
     * The same annotation sits on each getter in this class, so fastjson skips these getter-based
     * properties when writing.
     */
    @JSONField(serialize = false)
    public String getOPDT() {
        return OPDT;
    }

    public void setOPDT(String OPDT) {
        this.OPDT = OPDT;
    }

    @JSONField(serialize = false)
    public String getMAC1() {
        return MAC1;
    }

    public void setMAC1(String MAC1) {
        this.MAC1 = MAC1;
    }

    @JSONField(serialize = false)
    public int getFAREID() {
        return FAREID;
    }

    public void setFAREID(int FAREID) {
        this.FAREID = FAREID;
    }
}
