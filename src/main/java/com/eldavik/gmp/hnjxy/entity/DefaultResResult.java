package com.eldavik.gmp.hnjxy.entity;

/**
 * The usual answer of a service that only reports whether it did the job.
 */
public class DefaultResResult {
    private boolean result;
    private String message;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
