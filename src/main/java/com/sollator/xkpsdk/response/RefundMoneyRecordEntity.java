/*
 * Holds a reply with a text error_code and message, and a nested DataEntity whose only content is
 * a list of RecordListBean items, reached through getData().getRecordList(). The accessors just
 * store and return values and check nothing.
 */
package com.sollator.xkpsdk.response;

import com.sollator.xkpsdk.databean.RecordListBean;

import java.util.List;

public class RefundMoneyRecordEntity {

    private DataEntity data;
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

    /**
     * Returns null until setData runs, so getData().getRecordList() needs a null check at each
     * level.
     */
    public DataEntity getData() {
        return data;
    }

    public String getError_code() {
        return error_code;
    }

    public String getMessage() {
        return message;
    }

    public class DataEntity {
        /**
         * Typed as RecordListBean, not the RecordListEntity declared below; the two are separate
         * classes.
         */
        private List<RecordListBean> RecordList;

        public void setRecordList(List<RecordListBean> RecordList) {
            this.RecordList = RecordList;
        }

        public List<RecordListBean> getRecordList() {
            return RecordList;
        }

        /**
         * Per-record fields: an int Tdivid, ApplyTime as text, a double Amount, and an int status
         * that defaults to 0 when unset.
         */
        public class RecordListEntity {
            private int Tdivid;
            private String ApplyTime;
            private double Amount;
            private int status;

            public void setTdivid(int Tdivid) {
                this.Tdivid = Tdivid;
            }

            public void setApplyTime(String ApplyTime) {
                this.ApplyTime = ApplyTime;
            }

            public void setAmount(double Amount) {
                this.Amount = Amount;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getTdivid() {
                return Tdivid;
            }

            public String getApplyTime() {
                return ApplyTime;
            }

            public double getAmount() {
                return Amount;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
