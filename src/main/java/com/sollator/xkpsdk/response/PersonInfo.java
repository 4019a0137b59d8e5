/*
 * Pairs an IDCardData payload with an error_code string, with nothing beyond getters and setters.
 */
package com.sollator.xkpsdk.response;

import com.sollator.xkpsdk.databean.IDCardData;

public class PersonInfo {

    /**
     * Stays null until setData runs.
     */
    private IDCardData data;
    private String error_code;

    public void setData(IDCardData data) {
        this.data = data;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public IDCardData getData() {
        return data;
    }

    public String getError_code() {
        return error_code;
    }
}
