/*
 * Keeps the same nine public fields as AdminProductInfo, with a fixed serialVersionUID.
 */
package com.sollator.xkpsdk.databean;

import java.io.Serializable;

/**
 * 绑定的项目
 */
public class BindInfo implements Serializable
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

    public int DifMoney;

}
