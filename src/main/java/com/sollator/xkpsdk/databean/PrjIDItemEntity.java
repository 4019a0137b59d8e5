/*
 * Mutable bean pairing an error code with a list of project items. A nested DataEntity holds a
 * project's name, power list and ID.
 */
package com.sollator.xkpsdk.databean;

import java.util.List;

/**
 * 项目使用实体类
 * 
 * 
 */
public class PrjIDItemEntity {

	private String error_code;

	/**
	 * getData returns this list as it was set, or null when unset. Its element type is PrjIDItem,
	 * a type separate from the nested DataEntity.
	 */
	private List<PrjIDItem> data;

	public void setData(List<PrjIDItem> data) {
		this.data = data;
	}

	public void setError_code(String error_code) {
		this.error_code = error_code;
	}

	/**
	 * 每个项目相关信息
	 * 
	 */
	public List<PrjIDItem> getData() {

		return this.data;
	}

	public String getError_code() {
		return this.error_code;
	}

	/**
	 * DataEntity is a non-static inner class, so each instance can only be created through an
	 * enclosing PrjIDItemEntity. PowerList is held as one String, not as a list.
	 */
	public class DataEntity {

		private String PrjName;
		private String PowerList;
		private int PrjID;

		public void setPrjName(String PrjName) {
			this.PrjName = PrjName;
		}

		public void setPowerList(String PowerList) {
			this.PowerList = PowerList;
		}

		public void setPrjID(int PrjID) {
			this.PrjID = PrjID;
		}

		/**
		 * 项目名称
		 */
		public String getPrjName() {

			return this.PrjName;
		}

		/**
		 * 项目使用列表
		 */
		public String getPowerList() {

			return this.PowerList;
		}

		/**
		 * 项目ID
		 */
		public int getPrjID() {

			return this.PrjID;
		}
	}

}
