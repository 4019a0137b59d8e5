package com.sollator.xkpsdk.databean;

/**
 * 澡堂
 */
public class BathRoomInfo {

    private int bathroomId;
    private String bathroomName;

    public int getBathroomId() {
        return bathroomId;
    }

    public String getBathroomName() {
        return bathroomName;
    }
}
