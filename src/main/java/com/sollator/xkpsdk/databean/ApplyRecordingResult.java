/*
 * Wraps a response made of an error code, a message and a data block whose record list holds
 * ApplyRecordingBean items. Callers reach the records through getData().getRecordList(), and both
 * steps can return null when nothing was set.
 */
package com.sollator.xkpsdk.databean;

import java.util.List;

public class ApplyRecordingResult {
    /**
     * Null until setData runs, so getData().getRecordList() throws unless the caller checks it
     * first.
     */
    private DataEntity data;

    /**
     * Kept as a String rather than a number, so callers compare codes as text.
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
     * A non-static inner class, so any instance is tied to an enclosing ApplyRecordingResult and
     * cannot be built without one.
     */
    public class DataEntity {
        /**
         * The element type is ApplyRecordingBean, not the nested RecordListEntity declared below,
         * even though both have the same eight fields; a change to one class does not carry over
         * to the other.
         */
        private List<ApplyRecordingBean> RecordList ;

        public void setRecordList(List<ApplyRecordingBean> RecordList) {
            this.RecordList = RecordList;
        }

        public List<ApplyRecordingBean> getRecordList() {
            return RecordList;
        }

        /**
         * Nested inside DataEntity and also non-static, so creating an instance needs a
         * DataEntity, which in turn needs an ApplyRecordingResult.
         */
        public class RecordListEntity {

            private int applicateType;
            private int accid;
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
    }
}
