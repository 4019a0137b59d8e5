/*
 * Mutable holder for a position's coordinates and its province, city and district, all kept as
 * strings.
 */
package com.eldavik.gmp.hnjxy.entity;

/**
 * 位置信息类
 *
 */
public class LocationInfo {

	/**
	 * Each field starts as an empty string, so getters return "" rather than null unless a setter
	 * is passed null.
	 */
	private String longitude = "";
	private String latitude = "";
	private String province = "";
	private String city = "";
	private String district = "";

	public LocationInfo() {
		super();
	}

	public String getLongitude() {
		return longitude;
	}

	/**
	 * Setters return this so calls chain, e.g. new LocationInfo().setCity(c).setDistrict(d).
	 */
	public LocationInfo setLongitude(String longitude) {
		this.longitude = longitude;
		return this;
	}

	public String getLatitude() {
		return latitude;
	}

	public LocationInfo setLatitude(String latitude) {
		this.latitude = latitude;
		return this;
	}

	public String getProvince() {
		return province;
	}

	public LocationInfo setProvince(String province) {
		this.province = province;
		return this;
	}

	public String getCity() {
		return city;
	}

	public LocationInfo setCity(String city) {
		this.city = city;
		return this;
	}

	public String getDistrict() {
		return district;
	}

	public LocationInfo setDistrict(String district) {
		this.district = district;
		return this;
	}

	@Override
	public String toString() {
		// Values are quoted in the output, so an empty field shows as ''.
		return "LocationInfo{" +
				"longitude='" + longitude + '\'' +
				", latitude='" + latitude + '\'' +
				", province='" + province + '\'' +
				", city='" + city + '\'' +
				", district='" + district + '\'' +
				'}';
	}
}
