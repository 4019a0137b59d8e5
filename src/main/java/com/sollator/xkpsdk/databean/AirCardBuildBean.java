package com.sollator.xkpsdk.databean;

/**
 * 空调卡所在楼栋
 */
public class AirCardBuildBean {

    public String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
