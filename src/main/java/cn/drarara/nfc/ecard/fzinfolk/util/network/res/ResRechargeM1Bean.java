/*
 * Response for an M1 recharge. On top of CommonDataResp it carries the TAC code returned after a
 * successful card write and a local exception text.
 */
package cn.drarara.nfc.ecard.fzinfolk.util.network.res;

import cn.drarara.nfc.ecard.fzinfolk.util.network.TsmApiClient;
import cn.drarara.nfc.ecard.fzinfolk.util.network.base.response.CommonDataResp;

import com.alibaba.fastjson.annotation.JSONField;

public class ResRechargeM1Bean extends CommonDataResp {

    private static final long serialVersionUID = -1062984858604413482L;

    public ResRechargeM1Bean() {
        super();
    }

    public ResRechargeM1Bean(int res, String msg) {
        super(res, msg);
    }

    /**
     * Keeps the text that TsmApiClient.stackTraceToString builds from e; the matching getter is
     * excluded from fastjson serialization.
     */
    public ResRechargeM1Bean(int res, String msg, Exception e) {
        super(res, msg);
        this.exceptionMessage = TsmApiClient.stackTraceToString(e);
    }

    private String tac; //写卡成功后收到的tac码

    private String exceptionMessage;    //异常信息，客户端不向服务器发送

    public String getTac() {
        return tac;
    }

    public void setTac(String tac) {
        this.tac = tac;
    }

    @JSONField(serialize = false)
    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }
}
