package com.sollator.xkpsdk.databean;

/**
 * 登录用户信息（登录应答的 data，保存在 user_info）
 */
public class UserInfo {

    public int GroupID;
    public int PrjID;
    public int AccID;
    public String TelPhone;
    public String loginCode;
    public String PrjName;
    public int AccMoney;
    public int GivenAccMoney;
    public String tags;
    public String alias;

    public int getGroupID() {
        return GroupID;
    }

    public void setGroupID(int GroupID) {
        this.GroupID = GroupID;
    }

    public int getPrjID() {
        return PrjID;
    }

    public void setPrjID(int PrjID) {
        this.PrjID = PrjID;
    }

    public int getAccID() {
        return AccID;
    }

    public void setAccID(int AccID) {
        this.AccID = AccID;
    }

    public String getTelPhone() {
        return TelPhone;
    }

    public void setTelPhone(String TelPhone) {
        this.TelPhone = TelPhone;
    }

    public String getLoginCode() {
        return loginCode;
    }

    public void setLoginCode(String loginCode) {
        this.loginCode = loginCode;
    }

    public String getPrjName() {
        return PrjName;
    }

    public void setPrjName(String PrjName) {
        this.PrjName = PrjName;
    }

    public int getAccMoney() {
        return AccMoney;
    }

    public void setAccMoney(int AccMoney) {
        this.AccMoney = AccMoney;
    }

    public int getGivenAccMoney() {
        return GivenAccMoney;
    }

    public void setGivenAccMoney(int GivenAccMoney) {
        this.GivenAccMoney = GivenAccMoney;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

}
