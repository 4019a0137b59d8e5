/*
 * Card status fields that GetVirtualCardResponesData parses from a GET_CARD_STATUS reply, filled
 * through the setters.
 */
package com.eldavik.gmp.hnjxy.virtualcard.entity;

public class GetVirtualCardRes {

	/**
	 * An int, so a reply without this key reads as 0 rather than null.
	 */
	private int virtualcardstatus;
	private String name;
	/**
	 * nopwdstatus and oncemaxfare are kept as strings as sent, so callers compare or parse them
	 * themselves.
	 */
	private String nopwdstatus;
	private String outid;
	private String oncemaxfare;
	/**
	 * This is the same key that GetUserSecretKeyReq sends.
	 */
	private String scardsnr;

	public int getVirtualcardstatus() {
		return virtualcardstatus;
	}

	public void setVirtualcardstatus(int virtualcardstatus) {
		this.virtualcardstatus = virtualcardstatus;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNopwdstatus() {
		return nopwdstatus;
	}

	public void setNopwdstatus(String nopwdstatus) {
		this.nopwdstatus = nopwdstatus;
	}

	public String getOutid() {
		return outid;
	}

	public void setOutid(String outid) {
		this.outid = outid;
	}

	public String getOncemaxfare() {
		return oncemaxfare;
	}

	public void setOncemaxfare(String oncemaxfare) {
		this.oncemaxfare = oncemaxfare;
	}

	public String getScardsnr() {
		return scardsnr;
	}

	public void setScardsnr(String scardsnr) {
		this.scardsnr = scardsnr;
	}

}
