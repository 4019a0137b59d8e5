package com.sollator.xkpsdk.databean;

/**
 * 一卡通持卡人信息
 */
public class IDCardData {

    public String Name;
    public String Identifier;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getIdentifier() {
        return Identifier;
    }

    public void setIdentifier(String Identifier) {
        this.Identifier = Identifier;
    }

}
