package com.sollator.xkpsdk.databean;

/**
 * 卡包套餐
 */
public class CardPackageAll {

    public String typevalue;
    public String descname;

    public String getTypevalue() {
        return typevalue;
    }

    public void setTypevalue(String typevalue) {
        this.typevalue = typevalue;
    }

    public String getDescname() {
        return descname;
    }

    public void setDescname(String descname) {
        this.descname = descname;
    }

}
