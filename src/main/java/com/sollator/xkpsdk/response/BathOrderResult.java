/*
 * Holds a bath order reply: error_code and message strings plus a data payload typed as
 * BathOrderResultBean. Everything is exposed through plain getters and setters.
 */
package com.sollator.xkpsdk.response;

import com.sollator.xkpsdk.databean.BathOrderResultBean;

public class BathOrderResult {

    /**
     * Stays null until setData runs, so readers must check it first.
     */
    private BathOrderResultBean data;
    private String error_code;
    private String message;

    public void setData(BathOrderResultBean data) {
        this.data = data;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public BathOrderResultBean getData() {
        return data;
    }

    public String getError_code() {
        return error_code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * DataEntity is a non-static inner class holding the booking code, order message, start and
     * stop strings, and UpStatusID. An instance can only be created through an enclosing
     * BathOrderResult.
     */
    public class DataEntity {

        private String bookCode;
        private String orderMsg;
        /**
         * Order start and stop times are kept as unparsed strings, with no format checking here.
         */
        private String orderstardt;
        private String orderstopdt;
        private String UpStatusID;

        public void setBookCode(String bookCode) {
            this.bookCode = bookCode;
        }

        public void setOrderMsg(String orderMsg) {
            this.orderMsg = orderMsg;
        }

        public void setOrderstardt(String orderstardt) {
            this.orderstardt = orderstardt;
        }

        public void setOrderstopdt(String orderstopdt) {
            this.orderstopdt = orderstopdt;
        }

        public void setUpStatusID(String UpStatusID) {
            this.UpStatusID = UpStatusID;
        }

        public String getBookCode() {
            return bookCode;
        }

        public String getOrderMsg() {
            return orderMsg;
        }

        public String getOrderstardt() {
            return orderstardt;
        }

        public String getOrderstopdt() {
            return orderstopdt;
        }

        public String getUpStatusID() {
            return UpStatusID;
        }
    }
}
