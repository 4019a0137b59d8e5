/*
 * Public-field Serializable record of a project's ID, name, total device count and erroring device
 * count.
 */
package com.sollator.xkpsdk.databean;

import java.io.Serializable;

public class ExceptionData implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	     * 项目ID
	     */
	    public int PrjID;

	    /**
	     * 项目名字
	     */
	    public String PrjName;

	    public int DevAll;

	    public int DevErrCount;

}
