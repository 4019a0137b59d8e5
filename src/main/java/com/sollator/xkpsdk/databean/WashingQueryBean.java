package com.sollator.xkpsdk.databean;

/**
 * 可预约的设备
 */
public class WashingQueryBean {

    public String DevName;
    public int IsDevUsed;
    public String WaterName;
    public int Status;
    public int IsChose;

    public String getDevName() {
        return DevName;
    }

    public void setDevName(String DevName) {
        this.DevName = DevName;
    }

    public int getIsDevUsed() {
        return IsDevUsed;
    }

    public void setIsDevUsed(int IsDevUsed) {
        this.IsDevUsed = IsDevUsed;
    }

    public String getWaterName() {
        return WaterName;
    }

    public void setWaterName(String WaterName) {
        this.WaterName = WaterName;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public int getIsChose() {
        return IsChose;
    }

    public void setIsChose(int IsChose) {
        this.IsChose = IsChose;
    }

}
