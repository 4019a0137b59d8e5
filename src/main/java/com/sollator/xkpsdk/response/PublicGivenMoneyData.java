/*
 * Holds an error code and a GivenMoney amount stored as a float, so it can carry fractions.
 */
package com.sollator.xkpsdk.response;

import java.io.Serializable;

public class PublicGivenMoneyData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String error_code;
    public float GivenMoney;
}
