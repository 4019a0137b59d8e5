/*
 * Holds an error code and a single AreaName string as public fields.
 */
package com.sollator.xkpsdk.response;

import java.io.Serializable;

public class PublicLastRoomData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String error_code;
    public String AreaName;
}
