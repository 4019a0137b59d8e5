/*
 * Stores one application record as eight private fields behind plain setters and getters. Nothing
 * is validated, and the date is kept as a string.
 */
package com.sollator.xkpsdk.databean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or retyping a field changes that value, and streams written by the older shape then fail to
 * deserialize.
 */
public class ApplyRecordingBean implements Serializable{

    private int applicateType;
    private int accid;
    /**
     * A double, so deposit amounts carry binary floating-point rounding.
     */
    private double deposit;
    private String devname;
    private int devtypeid;
    private String applicateID;
    private String applicateDT;
    private int status;

    public void setApplicateType(int applicateType) {
        this.applicateType = applicateType;
    }

    public void setAccid(int accid) {
        this.accid = accid;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    public void setDevname(String devname) {
        this.devname = devname;
    }

    public void setDevtypeid(int devtypeid) {
        this.devtypeid = devtypeid;
    }

    public void setApplicateID(String applicateID) {
        this.applicateID = applicateID;
    }

    public void setApplicateDT(String applicateDT) {
        this.applicateDT = applicateDT;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getApplicateType() {
        return applicateType;
    }

    public int getAccid() {
        return accid;
    }

    public double getDeposit() {
        return deposit;
    }

    public String getDevname() {
        return devname;
    }

    public int getDevtypeid() {
        return devtypeid;
    }

    public String getApplicateID() {
        return applicateID;
    }

    public String getApplicateDT() {
        return applicateDT;
    }

    public int getStatus() {
        return status;
    }
}
