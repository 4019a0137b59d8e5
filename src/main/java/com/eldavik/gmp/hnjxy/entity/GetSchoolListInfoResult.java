/*
 * Serializable holder for a school-list response: a result flag, message and code at the top
 * level, and a nested DataEntity with a maxTime string plus separate lists of SchoolEntity records
 * to add and to update. The accessors set and return fields as given, with no validation.
 */
package com.eldavik.gmp.hnjxy.entity;

import com.eldavik.gmp.hnjxy.greendao.entity.SchoolEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 全部学校
 *
 */

public class GetSchoolListInfoResult implements Serializable {

    private boolean result_;
    private DataEntity data;
    private String message_;
    private int code_;

    public void setResult_(boolean result_) {
        this.result_ = result_;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setMessage_(String message_) {
        this.message_ = message_;
    }

    public void setCode_(int code_) {
        this.code_ = code_;
    }

    public boolean isResult_() {
        return result_;
    }

    public DataEntity getData() {
        return data;
    }

    public String getMessage_() {
        return message_;
    }

    public int getCode_() {
        return code_;
    }

    @Override
    public String toString() {
        // data is printed with the Object.toString that DataEntity inherits, since DataEntity does
        // not override it, so the contents of its lists do not appear.
        return "GetSchoolListInfoResult{" +
                "result_=" + result_ +
                ", data=" + data +
                ", message_='" + message_ + '\'' +
                ", code_=" + code_ +
                '}';
    }

    /**
     * Non-static inner class: each instance needs an enclosing GetSchoolListInfoResult, and
     * serializing it also serializes that enclosing object.
     */
    public class DataEntity implements Serializable{

        private String maxTime;
        private List<SchoolEntity> add;
        private List<SchoolEntity> update;

        public List<SchoolEntity> getUpdate() {
            return update;
        }

        public void setUpdate(List<SchoolEntity> update) {
            this.update = update;
        }

        public void setMaxTime(String maxTime) {
            this.maxTime = maxTime;
        }

        public void setAdd(List<SchoolEntity> add) {
            this.add = add;
        }

        public String getMaxTime() {
            return maxTime;
        }

        public List<SchoolEntity> getAdd() {
            return add;
        }
    }
}
