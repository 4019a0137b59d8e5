/*
 * Holds a device order reply: error_code, message, and a nested DataEntity with use and free
 * counts and a list of WashingQueryBean entries. Access is only through getters and setters.
 */
package com.sollator.xkpsdk.response;

import com.sollator.xkpsdk.databean.WashingQueryBean;

import java.util.List;

public class DevOrderInfoEntity {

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

        /**
         * The counts are primitive ints and read 0 when never set.
         */
        private int useCount;
        private int freeCount;
        /**
         * This field is named List. The generic type in the declaration still resolves to
         * java.util.List, because a type position is never read as a variable. Inside DataEntity,
         * though, an expression such as List.size() refers to this field.
         */
        private List<WashingQueryBean> List;

        /**
         * Stores the caller's list reference itself, so later changes to that list show through
         * getList.
         */
        public void setList(List<WashingQueryBean> list) {
            List = list;
        }

        public void setUseCount(int useCount) {
            this.useCount = useCount;
        }

        public void setFreeCount(int freeCount) {
            this.freeCount = freeCount;
        }

        public List<WashingQueryBean> getList() {
            return List;
        }

        public int getUseCount() {
            return useCount;
        }

        public int getFreeCount() {
            return freeCount;
        }

        /**
         * ListEntity is nested inside the inner DataEntity. Creating one needs a DataEntity
         * instance, and that in turn needs a DevOrderInfoEntity.
         */
        public class ListEntity {

            private int waterMater;
            private int status;
            private String waterName;

            public void setWaterMater(int waterMater) {
                this.waterMater = waterMater;
            }

            public void setWaterName(String waterName) {
                this.waterName = waterName;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getWaterMater() {
                return waterMater;
            }

            public String getWaterName() {
                return waterName;
            }

            public int getStatus() {
                return status;
            }
        }
    }


}
