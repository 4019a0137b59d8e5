package com.sollator.xkpsdk.databean;

/**
 * 我的卡包
 */
public class CardpakageMine {

    public Long id;
    public int depositxtype;
    public int YKTCtype;
    public String YKTCtimes;
    public int MonthHadTimes;
    public String YKmoney;
    public int MonthTimes;
    public String monthcardID;
    public int Monthbuyday;
    public String TelPhone;
    public String Ktyxq;
    public int accid;
    public int deposittype;
    public String YKname;
    public String timeId;
    public int AreaID;

    public CardpakageMine() {
    }

    public CardpakageMine(Long id, int depositxtype, int YKTCtype, String YKTCtimes, int MonthHadTimes, String YKmoney, int MonthTimes, String monthcardID, int Monthbuyday, String TelPhone, String Ktyxq, int accid, int deposittype, String YKname, String timeId, int AreaID) {
        this.id = id;
        this.depositxtype = depositxtype;
        this.YKTCtype = YKTCtype;
        this.YKTCtimes = YKTCtimes;
        this.MonthHadTimes = MonthHadTimes;
        this.YKmoney = YKmoney;
        this.MonthTimes = MonthTimes;
        this.monthcardID = monthcardID;
        this.Monthbuyday = Monthbuyday;
        this.TelPhone = TelPhone;
        this.Ktyxq = Ktyxq;
        this.accid = accid;
        this.deposittype = deposittype;
        this.YKname = YKname;
        this.timeId = timeId;
        this.AreaID = AreaID;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getDepositxtype() {
        return depositxtype;
    }

    public void setDepositxtype(int depositxtype) {
        this.depositxtype = depositxtype;
    }

    public int getYKTCtype() {
        return YKTCtype;
    }

    public void setYKTCtype(int YKTCtype) {
        this.YKTCtype = YKTCtype;
    }

    public String getYKTCtimes() {
        return YKTCtimes;
    }

    public void setYKTCtimes(String YKTCtimes) {
        this.YKTCtimes = YKTCtimes;
    }

    public int getMonthHadTimes() {
        return MonthHadTimes;
    }

    public void setMonthHadTimes(int MonthHadTimes) {
        this.MonthHadTimes = MonthHadTimes;
    }

    public String getYKmoney() {
        return YKmoney;
    }

    public void setYKmoney(String YKmoney) {
        this.YKmoney = YKmoney;
    }

    public int getMonthTimes() {
        return MonthTimes;
    }

    public void setMonthTimes(int MonthTimes) {
        this.MonthTimes = MonthTimes;
    }

    public String getMonthcardID() {
        return monthcardID;
    }

    public void setMonthcardID(String monthcardID) {
        this.monthcardID = monthcardID;
    }

    public int getMonthbuyday() {
        return Monthbuyday;
    }

    public void setMonthbuyday(int Monthbuyday) {
        this.Monthbuyday = Monthbuyday;
    }

    public String getTelPhone() {
        return TelPhone;
    }

    public void setTelPhone(String TelPhone) {
        this.TelPhone = TelPhone;
    }

    public String getKtyxq() {
        return Ktyxq;
    }

    public void setKtyxq(String Ktyxq) {
        this.Ktyxq = Ktyxq;
    }

    public int getAccid() {
        return accid;
    }

    public void setAccid(int accid) {
        this.accid = accid;
    }

    public int getDeposittype() {
        return deposittype;
    }

    public void setDeposittype(int deposittype) {
        this.deposittype = deposittype;
    }

    public String getYKname() {
        return YKname;
    }

    public void setYKname(String YKname) {
        this.YKname = YKname;
    }

    public String getTimeId() {
        return timeId;
    }

    public void setTimeId(String timeId) {
        this.timeId = timeId;
    }

    public int getAreaID() {
        return AreaID;
    }

    public void setAreaID(int AreaID) {
        this.AreaID = AreaID;
    }

}
