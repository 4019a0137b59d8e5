/*
 * Public-field Serializable record of a project's ID, name and power list. It is built either
 * empty or from all three values at once.
 */
package com.sollator.xkpsdk.databean;

import java.io.Serializable;

/** 项目信息数据类 
 * 
 * 
 */
public class ProjectInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/** 项目ID  */
	public int PrjID;
	
	/** 项目名字  */
	public String PrjName;
	
	/** 项目使用列表  */
	public String PowerList;
	
	public ProjectInfo() {
	}
	
	/**
	 * Assigns the arguments straight to the fields with no checks. super() only runs Object's
	 * constructor.
	 */
	public ProjectInfo(int prjID, String prjName, String powerList) {
		super();
		PrjID = prjID;
		PrjName = prjName;
		PowerList = powerList;
	}
	
}
