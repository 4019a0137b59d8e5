/*
 * Carries a bath code status reply: BaseEntity fields plus a nested Data of order and bath
 * strings, and both classes are Serializable. The data field and most of its strings start with
 * defaults, so a fresh instance can be read and printed without null checks on those fields.
 * UpStatusID and bookId have no default and start null.
 */
package com.sollator.xkpsdk.response;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class FindBathCodeStatusResponse extends BaseEntity implements Serializable {
    /**
     * Initialised with new Data(), which works in a field initialiser because the enclosing
     * instance already exists. getData stays non-null until setData stores null.
     */
    private Data data= new Data();

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @NonNull
    @Override
    public String toString() {
        return "FindBathCodeStatusResponse{" +
                "data=" + data +
                '}';
    }

    /**
     * As a non-static inner class, Data holds a reference to its enclosing
     * FindBathCodeStatusResponse. Serialising a Data therefore also writes that enclosing object.
     */
    public class Data implements Serializable {
        private String UpStatusID;
        /**
         * The empty-string defaults let callers use these values directly. A setter call with null
         * replaces the default.
         */
        private String bathCode = "";
        private String bookId ;
        private String conSumeDT = "";
        private String orderMsg = "";
        private String orderstardt = "";
        private String orderstopdt = "";
        private String watername = "";

        public String getUpStatusID() {
            return UpStatusID;
        }

        public void setUpStatusID(String upStatusID) {
            UpStatusID = upStatusID;
        }

        public String getBathCode() {
            return bathCode;
        }

        public void setBathCode(String bathCode) {
            this.bathCode = bathCode;
        }

        public String getBookId() {
            return bookId;
        }

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }

        public String getConSumeDT() {
            return conSumeDT;
        }

        public void setConSumeDT(String conSumeDT) {
            this.conSumeDT = conSumeDT;
        }

        public String getOrderMsg() {
            return orderMsg;
        }

        public void setOrderMsg(String orderMsg) {
            this.orderMsg = orderMsg;
        }

        public String getOrderstardt() {
            return orderstardt;
        }

        public void setOrderstardt(String orderstardt) {
            this.orderstardt = orderstardt;
        }

        public String getOrderstopdt() {
            return orderstopdt;
        }

        public void setOrderstopdt(String orderstopdt) {
            this.orderstopdt = orderstopdt;
        }

        public String getWatername() {
            return watername;
        }

        public void setWatername(String watername) {
            this.watername = watername;
        }
        @NonNull
        @Override
        public String toString() {
            // Fields print in declaration order, and UpStatusID and bookId show as 'null' until
            // they are set.
            return "Data{" +
                    "UpStatusID='" + UpStatusID + '\'' +
                    ", bathCode='" + bathCode + '\'' +
                    ", bookId='" + bookId + '\'' +
                    ", conSumeDT='" + conSumeDT + '\'' +
                    ", orderMsg='" + orderMsg + '\'' +
                    ", orderstardt='" + orderstardt + '\'' +
                    ", orderstopdt='" + orderstopdt + '\'' +
                    ", watername='" + watername + '\'' +
                    '}';
        }
    }
}
