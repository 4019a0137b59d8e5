package net.drarara.pay.model;

/**
 * 宿主账户信息（宿主以JSON传入 DrararaPay.initAccount）
 */
public class AccountInfo {

    private String source;      //应用渠道号
    private String host_token;  //宿主环境用户会话token

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getHost_token() {
        return host_token;
    }

    public void setHost_token(String host_token) {
        this.host_token = host_token;
    }
}
