package com.sollator.xkpsdk.databean;

/**
 * 充电模式
 */
public class EleModelBean {

    public Long id;
    public String times;
    public String descname;
    public String money;
    public String typevalue;
    public int typeid;
    public String devtypeid;
    public String typename;
    public String PrjID;
    public int clickTag;

    public EleModelBean() {
    }

    public EleModelBean(Long id, String times, String descname, String money, String typevalue, int typeid, String devtypeid, String typename, String PrjID, int clickTag) {
        this.id = id;
        this.times = times;
        this.descname = descname;
        this.money = money;
        this.typevalue = typevalue;
        this.typeid = typeid;
        this.devtypeid = devtypeid;
        this.typename = typename;
        this.PrjID = PrjID;
        this.clickTag = clickTag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getDescname() {
        return descname;
    }

    public void setDescname(String descname) {
        this.descname = descname;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTypevalue() {
        return typevalue;
    }

    public void setTypevalue(String typevalue) {
        this.typevalue = typevalue;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public String getDevtypeid() {
        return devtypeid;
    }

    public void setDevtypeid(String devtypeid) {
        this.devtypeid = devtypeid;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getPrjID() {
        return PrjID;
    }

    public void setPrjID(String PrjID) {
        this.PrjID = PrjID;
    }

    public int getClickTag() {
        return clickTag;
    }

    public void setClickTag(int clickTag) {
        this.clickTag = clickTag;
    }

}
