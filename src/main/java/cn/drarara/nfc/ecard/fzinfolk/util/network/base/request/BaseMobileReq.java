package cn.drarara.nfc.ecard.fzinfolk.util.network.base.request;

/**
 * A request that also carries the phone: number, app version, SIM serial and IMEI.
 */
public class BaseMobileReq extends BaseReq {
    private static final long serialVersionUID = -1062984858604413482L;

    private String msisdn;
    private String appVersion;
    private String iccid;
    private String imei;

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
