package com.sollator.xkpsdk.databean;

import java.io.Serializable;

/**
 * 设备信息
 */
public class DeviceInfo implements Serializable {

    public Long id;
    public int LCID;
    public String LDName;
    public String DevName;
    public int DevID;
    public int QUID;
    public String FJName;
    public String LCName;
    public int LDID;
    public String devMac;
    public int IsUse;
    public int DevStatusID;
    public int PrjID;
    public String DevDescript;
    public String PrjName;
    public String DevTypeName;
    public int FJID;
    public String QUName;
    public int DevTypeID;
    public int Dsbtypeid;

    public DeviceInfo() {
    }

    public DeviceInfo(Long id, int LCID, String LDName, String DevName, int DevID, int QUID, String FJName, String LCName, int LDID, String devMac, int IsUse, int DevStatusID, int PrjID, String DevDescript, String PrjName, String DevTypeName, int FJID, String QUName, int DevTypeID, int Dsbtypeid) {
        this.id = id;
        this.LCID = LCID;
        this.LDName = LDName;
        this.DevName = DevName;
        this.DevID = DevID;
        this.QUID = QUID;
        this.FJName = FJName;
        this.LCName = LCName;
        this.LDID = LDID;
        this.devMac = devMac;
        this.IsUse = IsUse;
        this.DevStatusID = DevStatusID;
        this.PrjID = PrjID;
        this.DevDescript = DevDescript;
        this.PrjName = PrjName;
        this.DevTypeName = DevTypeName;
        this.FJID = FJID;
        this.QUName = QUName;
        this.DevTypeID = DevTypeID;
        this.Dsbtypeid = Dsbtypeid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getLCID() {
        return LCID;
    }

    public void setLCID(int LCID) {
        this.LCID = LCID;
    }

    public String getLDName() {
        return LDName;
    }

    public void setLDName(String LDName) {
        this.LDName = LDName;
    }

    public String getDevName() {
        return DevName;
    }

    public void setDevName(String DevName) {
        this.DevName = DevName;
    }

    public int getDevID() {
        return DevID;
    }

    public void setDevID(int DevID) {
        this.DevID = DevID;
    }

    public int getQUID() {
        return QUID;
    }

    public void setQUID(int QUID) {
        this.QUID = QUID;
    }

    public String getFJName() {
        return FJName;
    }

    public void setFJName(String FJName) {
        this.FJName = FJName;
    }

    public String getLCName() {
        return LCName;
    }

    public void setLCName(String LCName) {
        this.LCName = LCName;
    }

    public int getLDID() {
        return LDID;
    }

    public void setLDID(int LDID) {
        this.LDID = LDID;
    }

    public String getDevMac() {
        return devMac;
    }

    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }

    public int getIsUse() {
        return IsUse;
    }

    public void setIsUse(int IsUse) {
        this.IsUse = IsUse;
    }

    public int getDevStatusID() {
        return DevStatusID;
    }

    public void setDevStatusID(int DevStatusID) {
        this.DevStatusID = DevStatusID;
    }

    public int getPrjID() {
        return PrjID;
    }

    public void setPrjID(int PrjID) {
        this.PrjID = PrjID;
    }

    public String getDevDescript() {
        return DevDescript;
    }

    public void setDevDescript(String DevDescript) {
        this.DevDescript = DevDescript;
    }

    public String getPrjName() {
        return PrjName;
    }

    public void setPrjName(String PrjName) {
        this.PrjName = PrjName;
    }

    public String getDevTypeName() {
        return DevTypeName;
    }

    public void setDevTypeName(String DevTypeName) {
        this.DevTypeName = DevTypeName;
    }

    public int getFJID() {
        return FJID;
    }

    public void setFJID(int FJID) {
        this.FJID = FJID;
    }

    public String getQUName() {
        return QUName;
    }

    public void setQUName(String QUName) {
        this.QUName = QUName;
    }

    public int getDevTypeID() {
        return DevTypeID;
    }

    public void setDevTypeID(int DevTypeID) {
        this.DevTypeID = DevTypeID;
    }

    public int getDsbtypeid() {
        return Dsbtypeid;
    }

    public void setDsbtypeid(int Dsbtypeid) {
        this.Dsbtypeid = Dsbtypeid;
    }

}
