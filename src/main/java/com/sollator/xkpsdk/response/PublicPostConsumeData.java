/*
 * Holds a consumption post reply as public fields: an error code, two message strings, FishTime
 * text and three int money values that read 0 when unset.
 */
package com.sollator.xkpsdk.response;

import java.io.Serializable;

public class PublicPostConsumeData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String error_code;
    public String message;
    public String msg;
    public String FishTime;
    public int UpLeadMoney;
    public int UpMoney;
    public int PerMoney;
}
