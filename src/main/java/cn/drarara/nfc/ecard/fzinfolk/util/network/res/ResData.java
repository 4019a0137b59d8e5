/*
 * Generic result wrapper holding a numeric result code, a message and a body string. It also
 * carries optional transaction parameters alongside the result, plus an exception text.
 * Constructors cover the common cases. Every getter is marked so fastjson's serializer skips it,
 * while toString still renders the object through fastjson.
 */
package cn.drarara.nfc.ecard.fzinfolk.util.network.res;

import cn.drarara.nfc.ecard.fzinfolk.util.network.TsmApiClient;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 返回数据
 */

public class ResData implements Serializable {

    private static final long serialVersionUID = 7749848030467045569L;

    public int RESULT;     // 处理结果

    public String MSG;    // 处理结果信息

    public String BODY;    // 处理结果明细数据

    private Serializable transParam;  //自定义交易参数

    private JSONObject transParams;

    private List<?> transSparams;//自定义交易参数

    private String ecardCode ;//标识;

    private String exceptionMessage;    //异常信息

    /**
     * The result defaults to 0 here, whereas the body-only constructor uses 100.
     */
    public ResData() {
        this.RESULT = 0;
    }

    /**
     * Stores the text that TsmApiClient.stackTraceToString builds from e, alongside the given code
     * and message.
     */
    public ResData(int result, String msg, Exception e) {
        this.RESULT = result;
        this.MSG = msg;
        this.exceptionMessage = TsmApiClient.stackTraceToString(e);

    }

    /**
     * Sets the result to 100 with the given body; the message stays null.
     */
    public ResData(String BODY) {
        this.RESULT = 100;
        this.BODY = BODY;
    }

    public ResData(int result) {
        this.RESULT = result;
    }

    public ResData(int result, String msg) {
        this.RESULT = result;
        this.MSG = msg;
    }

    @JSONField(serialize = false)
    public int getRESULT() {
        return RESULT;
    }

    public void setRESULT(int rESULT) {
        RESULT = rESULT;
    }

    @JSONField(serialize = false)
    public String getMSG() {
        return MSG;
    }

    public void setMSG(String mSG) {
        MSG = mSG;
    }

    @JSONField(serialize = false)
    public String getBODY() {
        return BODY;
    }

    public void setBODY(String bODY) {
        BODY = bODY;
    }

    @JSONField(serialize = false)
    public Serializable getTransParam() {
        return this.transParam;
    }

    public void setTransParam(Serializable transParam) {
        this.transParam = transParam;
    }

    @JSONField(serialize = false)
    public JSONObject getTransParams(){
        return this.transParams;
    }

    @JSONField(serialize = false)
    public Object getTransParam(String filed){
        if(this.transParams == null){
            return null;
        }
        return this.transParams.get(filed);
    }

    /**
     * The JSONObject is created on first use; putting an existing key again replaces its value.
     */
    public void addTransParam(String filed,Object value){
        if(this.transParams == null){
            this.transParams = new JSONObject();
        }
        this.transParams.put(filed,value);
    }

    @JSONField(serialize = false)
    public List<?> getTransSparams() {
        return transSparams;
    }

    public void setTransSparams(List<?> transSparams) {
        this.transSparams = transSparams;
    }

    @JSONField(serialize = false)
    public String getEcardCode() {
        return ecardCode;
    }

    /**
     * Returns this so calls can be chained, as in new ResData(code,
     * msg).setEcardCode(x).setExceptionMessage(y).
     */
    public ResData setEcardCode(String ecardCode) {
        this.ecardCode = ecardCode;
        return this;
    }

    @JSONField(serialize = false)
    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public ResData setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
        return this;
    }

    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }
}
