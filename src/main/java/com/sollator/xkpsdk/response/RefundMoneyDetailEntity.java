/*
 * Holds one parsed reply: a text error_code and message, plus a nested DataEntity with fields such
 * as divaccount, divbank, phone, divmoney, applicateDT and status, each with a plain getter and
 * setter. No member validates or converts anything. Fields that are never set keep Java defaults:
 * null for strings and for the nested object, and 0 for numbers.
 */
package com.sollator.xkpsdk.response;

public class RefundMoneyDetailEntity {

    /**
     * Stays null until setData runs, so check getData() for null before reading its fields.
     */
    private DataEntity data;
    /**
     * Kept as a string, so callers compare it with equals rather than as a number.
     */
    private String error_code;
    private String message;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataEntity getData() {
        return data;
    }

    public String getError_code() {
        return error_code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing RefundMoneyDetailEntity
     * instance.
     */
    public class DataEntity {
        private String divaccount;
        private long phone;
        private String divbank;
        private String name;
        private String devname;
        private String applicateID;
        private double divmoney;
        private String applicateDT;
        private int status;

        public void setDivaccount(String divaccount) {
            this.divaccount = divaccount;
        }

        /**
         * Takes an int that widens into the long field, so getPhone returns the same value as a
         * long.
         */
        public void setPhone(int phone) {
            this.phone = phone;
        }

        public void setDivbank(String divbank) {
            this.divbank = divbank;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDevname(String devname) {
            this.devname = devname;
        }

        public void setApplicateID(String applicateID) {
            this.applicateID = applicateID;
        }

        public void setDivmoney(double divmoney) {
            this.divmoney = divmoney;
        }

        public void setApplicateDT(String applicateDT) {
            this.applicateDT = applicateDT;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getDivaccount() {
            return divaccount;
        }

        public long getPhone() {
            return phone;
        }

        public String getDivbank() {
            return divbank;
        }

        public String getName() {
            return name;
        }

        public String getDevname() {
            return devname;
        }

        public String getApplicateID() {
            return applicateID;
        }

        public double getDivmoney() {
            return divmoney;
        }

        public String getApplicateDT() {
            return applicateDT;
        }

        public int getStatus() {
            return status;
        }
    }
}
