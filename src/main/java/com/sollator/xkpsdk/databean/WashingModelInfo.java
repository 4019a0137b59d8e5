package com.sollator.xkpsdk.databean;

import java.io.Serializable;

/**
 * 洗衣模式
 */
public class WashingModelInfo implements Serializable {

    public Long id;
    public String descname;
    public String times;
    public String money;
    public String typevalue;
    public int typeid;
    public String devtypeid;
    public String typename;
    public String PrjID;

    public WashingModelInfo() {
    }

    public WashingModelInfo(Long id, String descname, String times, String money, String typevalue, int typeid, String devtypeid, String typename, String PrjID) {
        this.id = id;
        this.descname = descname;
        this.times = times;
        this.money = money;
        this.typevalue = typevalue;
        this.typeid = typeid;
        this.devtypeid = devtypeid;
        this.typename = typename;
        this.PrjID = PrjID;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDescname() {
        return descname;
    }

    public void setDescname(String descname) {
        this.descname = descname;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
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

}
