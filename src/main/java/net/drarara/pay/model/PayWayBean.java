/*
 * Serializable holder for one payment option: id, class, display name, logo, description and
 * account. It has plain getters and setters and a debug toString, and it checks none of the values
 * it stores.
 */
package net.drarara.pay.model;

import java.io.Serializable;

public class PayWayBean implements Serializable {

    private String paywayid;        //支付方式唯一标识
    private String paywayclass;     //支付分类
    private String paywayname;      //支付方式名称（界面显示名）
    private String paywaylogo;      //支付方式图标
    private String paywaydesc;      //支付方式描述
    /**
     * Starts as an empty string rather than null, so getAccountid returns empty until setAccountid
     * is called. The other five fields start as null.
     */
    private String accountid = "";  //账号信息

    public String getAccountid() {
        return accountid;
    }

    public String getPaywayclass() {
        return paywayclass;
    }

    public String getPaywaydesc() {
        return paywaydesc;
    }

    public String getPaywayid() {
        return paywayid;
    }

    public String getPaywaylogo() {
        return paywaylogo;
    }

    public String getPaywayname() {
        return paywayname;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public void setPaywayclass(String paywayclass) {
        this.paywayclass = paywayclass;
    }

    public void setPaywaydesc(String paywaydesc) {
        this.paywaydesc = paywaydesc;
    }

    public void setPaywayid(String paywayid) {
        this.paywayid = paywayid;
    }

    public void setPaywaylogo(String paywaylogo) {
        this.paywaylogo = paywaylogo;
    }

    public void setPaywayname(String paywayname) {
        this.paywayname = paywayname;
    }

    /**
     * Lists all six fields in declaration order. A null field prints as the text null inside the
     * quotes.
     */
    @Override
    public String toString() {
        return "PayWayBean{" +
                "paywayid='" + paywayid + '\'' +
                ", paywayclass='" + paywayclass + '\'' +
                ", paywayname='" + paywayname + '\'' +
                ", paywaylogo='" + paywaylogo + '\'' +
                ", paywaydesc='" + paywaydesc + '\'' +
                ", accountid='" + accountid + '\'' +
                '}';
    }


}
