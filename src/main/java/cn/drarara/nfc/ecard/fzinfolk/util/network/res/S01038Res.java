/*
 * Serializable response holding a status code, a success flag and a message, plus a card number, a
 * certificate-type code and several version and date strings. The three status getters are hidden
 * from fastjson, and toString renders the object with JSON.toJSONString.
 */
package cn.drarara.nfc.ecard.fzinfolk.util.network.res;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class S01038Res implements Serializable {
    private static final long serialVersionUID = -5157650813691023942L;

    /**
     * _result defaults to false, so a response that never sets it reports failure.
     */
    public int _code;    //代码

    public boolean _result;     // 处理结果

    public String _message;    // 处理结果信息

    private String cardNumber;

    /**
     * This is a string code, not a number, so compare it against "0", "1" or "2".
     */
    private String cardType;    //0-身份证，1-警官证，2-军官证士官证

    private String ecardVersion;

    private String otherInfo;

    /**
     * Also a string: "1" selects the old private key for loading and "2" the new one.
     */
    private String qzVersion;   //圈存版本号，1-旧版本(使用旧的私钥圈存) , 2-新版本(使用新的私钥圈存)

    private String selfVersion; //脱机交易版本

    private String sysOpenDt;   //客户建档完全完成后的系统开通时间


    /**
     * The leading underscore gives get_code, is_result and get_message as accessor names, and all
     * three carry serialize = false.
     */
    @JSONField(serialize = false)
    public int get_code() {
        return _code;
    }

    public void set_code(int _code) {
        this._code = _code;
    }

    @JSONField(serialize = false)
    public boolean is_result() {
        return _result;
    }

    public void set_result(boolean _result) {
        this._result = _result;
    }

    @JSONField(serialize = false)
    public String get_message() {
        return _message;
    }

    public void set_message(String _message) {
        this._message = _message;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getEcardVersion() {
        return ecardVersion;
    }

    public void setEcardVersion(String ecardVersion) {
        this.ecardVersion = ecardVersion;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    public String getQzVersion() {
        return qzVersion;
    }

    public void setQzVersion(String qzVersion) {
        this.qzVersion = qzVersion;
    }

    public String getSelfVersion() {
        return selfVersion;
    }

    public void setSelfVersion(String selfVersion) {
        this.selfVersion = selfVersion;
    }

    public String getSysOpenDt() {
        return sysOpenDt;
    }

    public void setSysOpenDt(String sysOpenDt) {
        this.sysOpenDt = sysOpenDt;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
