/*
 * Carries an appointment reply: the shared fields come from BaseEntity, and the nested Data adds
 * bath code, book id and order message strings.
 */
package com.sollator.xkpsdk.response;

/**
 * @描述 预约单返回实体类
 */
public class AppointmentBathCodeResponse extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data is a non-static inner class, so each instance is tied to an enclosing
     * AppointmentBathCodeResponse and needs one to be created.
     */
    public class Data {
        private String bathCode;
        private String bookId;
        private String orderMsg;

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

        public String getOrderMsg() {
            return orderMsg;
        }

        public void setOrderMsg(String orderMsg) {
            this.orderMsg = orderMsg;
        }

    }

}
