/*
 * Holds an error code, error_message, message and an untyped Gson JsonObject payload as public
 * fields; callers read its keys themselves.
 */
package com.sollator.xkpsdk.response;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class PublicGetData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String error_code;
    public String error_message;
    public String message;
    public JsonObject data;


}
