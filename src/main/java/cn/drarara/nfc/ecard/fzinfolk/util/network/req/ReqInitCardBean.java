/*
 * Serializable payload for a multi-step card initialisation exchange. Each call carries the card
 * identifiers, the step number and, from the second call on, the random number returned by the
 * previous reply. toString renders the bean as JSON with fastjson.
 */
package cn.drarara.nfc.ecard.fzinfolk.util.network.req;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class ReqInitCardBean implements Serializable {
    private static final long serialVersionUID = 6253066747102325545L;

    private String outid;            //卡号(内部)
    private String icno;            //卡号（请注意：M1卡此处不需要有值）
    private String asn;            //物理卡号
    /**
     * The first request (flag 0) sends this empty. Each later request must echo the random number
     * from the previous response, so the value has to be carried from one call to the next.
     */
    private String randomno;        //随机数（第一次请求flag=0时随机数为空，二次发起请求时第一次返回的随机数作为本次传入的随机数）
    /**
     * When never set, this stays 0, which is the system reset step.
     */
    private int step;            //步骤（0：系统复位1：带发散因子的取企业钥地址2：获取指令发散因子）（步骤3：密钥分散指令0x04的发散因子SC0x60步骤4：密钥分散指令0x05的发散因子SC0x80步骤5：清理应用安全标识SW）
    private String fid;            //文件ID
    private String keytype;        //密钥类型:12表示账户密钥,15表示PIN密钥
    private String keyattrdata;    //密钥属性数据

    public String getOutid() {
        return outid;
    }

    public void setOutid(String outid) {
        this.outid = outid;
    }

    public String getIcno() {
        return icno;
    }

    public void setIcno(String icno) {
        this.icno = icno;
    }

    public String getAsn() {
        return asn;
    }

    public void setAsn(String asn) {
        this.asn = asn;
    }

    public String getRandomno() {
        return randomno;
    }

    public void setRandomno(String randomno) {
        this.randomno = randomno;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getKeytype() {
        return keytype;
    }

    public void setKeytype(String keytype) {
        this.keytype = keytype;
    }

    public String getKeyattrdata() {
        return keyattrdata;
    }

    public void setKeyattrdata(String keyattrdata) {
        this.keyattrdata = keyattrdata;
    }

    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }
}
