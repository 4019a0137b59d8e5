/*
 * Same public-field shape as the JsonObject holder, but data is typed as DeviceInfo2, and it has
 * its own serialVersionUID of 10.
 */
package com.sollator.xkpsdk.response;

import java.io.Serializable;

public class PublicGetDataDev implements Serializable {
    private static final long serialVersionUID = 10L;

    public String error_code;
    public String error_message;
    public String message;
    public DeviceInfo2 data;


}
