/*
 * Holds one page of bill records as a BillInfoBean list, together with error_code and a pageNum.
 */
package com.sollator.xkpsdk.response;

import com.sollator.xkpsdk.databean.BillInfoBean;

import java.util.List;

public class BillEntity {

    private String error_code;
    /**
     * pageNum is a primitive int, so it reads 0 when never set.
     */
    private int pageNum;
    private List<BillInfoBean> data;

    public void setData(List<BillInfoBean> data) {
        this.data = data;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public List<BillInfoBean> getData() {
        return data;
    }

    public String getError_code() {
        return error_code;
    }

    public int getPageNum() {
        return pageNum;
    }
}
