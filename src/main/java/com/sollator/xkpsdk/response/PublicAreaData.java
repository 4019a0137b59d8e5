/*
 * Holds a reply with an error code, a message and two untyped Gson arrays, data and arlist, which
 * callers must read element by element.
 */
package com.sollator.xkpsdk.response;

import com.google.gson.JsonArray;

import java.io.Serializable;

public class PublicAreaData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String error_code;
    public String message;
    public JsonArray data;
    public JsonArray arlist;


}
