/*
 * Holds a reply with a text error_code and message, and a nested DataEntity carrying a float
 * Amount, a list of BankListBean items and an int IsDivMoney flag. All of these sit behind plain
 * accessors that do no checks.
 */
package com.sollator.xkpsdk.response;

import com.sollator.xkpsdk.databean.BankListBean;

import java.util.List;

public class RefundMoneyEntity {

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
        private float Amount;
        /**
         * Holds BankListBean objects; the nested BankListEntity type declared below is a separate
         * class and is not what this list contains.
         */
        private List<BankListBean> BankList;
        /**
         * An int rather than a boolean; it stays 0 when never set.
         */
        private int IsDivMoney;

        public int getIsDivMoney() {
            return IsDivMoney;
        }

        public void setIsDivMoney(int isDivMoney) {
            IsDivMoney = isDivMoney;
        }

        public void setAmount(float Amount) {
            this.Amount = Amount;
        }

        public void setBankList(List<BankListBean> BankList) {
            this.BankList = BankList;
        }

        public float getAmount() {
            return Amount;
        }

        public List<BankListBean> getBankList() {
            return BankList;
        }

        /**
         * Inner class of an inner class, so an instance needs an enclosing DataEntity instance.
         */
        public class BankListEntity {
            private String BankName;
            private int BankType;

            public void setBankName(String BankName) {
                this.BankName = BankName;
            }

            public void setBankType(int BankType) {
                this.BankType = BankType;
            }

            public String getBankName() {
                return BankName;
            }

            public int getBankType() {
                return BankType;
            }
        }
    }
}
