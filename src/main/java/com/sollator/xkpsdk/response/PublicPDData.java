/*
 * Holds an error code, a message, a code string and an untyped Gson JsonObject named pd, all as
 * public fields.
 */
package com.sollator.xkpsdk.response;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class PublicPDData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String error_code;
    public String message;
    public String code;
    public JsonObject pd;


}
