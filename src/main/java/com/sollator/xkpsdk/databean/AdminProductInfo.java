/*
 * Carries project totals as public fields with no accessors, and a fixed serialVersionUID keeps
 * its serialized form stable across recompiles.
 */
package com.sollator.xkpsdk.databean;

import java.io.Serializable;

/**
 * 管理项目
 */
public class AdminProductInfo implements Serializable
{

    private static final long serialVersionUID = 1L;

    public int PrjID;

    public String PrjName;

    public float XFMoney;

    public int SaveMoney;

    public int GivenMoney;

    public int UserCount;

    public int DevAll;

    public int DevErrCount;

    public int  DifMoney;

}
