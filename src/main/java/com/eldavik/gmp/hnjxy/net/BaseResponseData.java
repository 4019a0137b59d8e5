package com.eldavik.gmp.hnjxy.net;

/**
 * Leaves the data string as delivered, after any decryption already done by the base class.
 */
public class BaseResponseData extends AbstractResponseData<String> {
    @Override
    protected String translateToObject(String value) {
        return value;
    }
}
