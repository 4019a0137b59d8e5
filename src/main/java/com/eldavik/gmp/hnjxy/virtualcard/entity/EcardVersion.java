package com.eldavik.gmp.hnjxy.virtualcard.entity;

/**
 * The e-card version of the user's school, as JSON in LoginUserResult.eCardVersion.
 */
public class EcardVersion {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
