/*
 * Holds an error code, a message and an untyped Gson JsonArray payload, all as public fields
 * without accessors.
 */
package com.sollator.xkpsdk.response;

import com.google.gson.JsonArray;

import java.io.Serializable;

public class PublicArrayData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String error_code;
    public String message;
    public JsonArray data;


}
