package cn.drarara.nfc.ecard.fzinfolk.util.network.req;

import java.io.Serializable;

/**
 * One claim attempt in the uploaded draw log.
 */
public class DrawMoneyVo implements Serializable {
    private static final long serialVersionUID = -1062984858604413482L;

    private int opfare;    // 金额（分）
    private long time;    // 完成时间
    private boolean success;
    private String message;    // 失败原因
    private long costTime;    // 耗时，毫秒

    public DrawMoneyVo(int opfare, long time, boolean success, String message, long costTime) {
        this.opfare = opfare;
        this.time = time;
        this.success = success;
        this.message = message;
        this.costTime = costTime;
    }

    public int getOpfare() {
        return opfare;
    }

    public void setOpfare(int opfare) {
        this.opfare = opfare;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }
}
