/*
 * Pairs a bank name with an int type code behind getters and setters.
 */
package com.sollator.xkpsdk.databean;

public class BankListBean
{

    private String BankName;

    private int BankType;

    public String getBankName() {
        return BankName;
    }

    /**
     * The parameter name differs in case from the field, so the assignment needs no this prefix.
     */
    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public int getBankType() {
        return BankType;
    }

    public void setBankType(int bankType) {
        BankType = bankType;
    }



}
