/*
 * Holds a status code, an int meter value and a name for one water meter, with plain getters and
 * setters.
 */
package com.sollator.xkpsdk.databean;

/**
 * 洗浴水表信息
 */
public class BathWaterMeterInfo
{

	private int status;
	private int waterMater;
	private String waterName;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getWaterMater() {
		return waterMater;
	}

	public void setWaterMater(int waterMater) {
		this.waterMater = waterMater;
	}

	public String getWaterName() {
		return waterName;
	}

	public void setWaterName(String waterName) {
		this.waterName = waterName;
	}
}
