/*
 * Serializable region record with plain getters and setters. The region and its parent are
 * identified by String ids, and province, city and county by int ids.
 */
package com.cysalio.axb.server.core.entity;

import java.io.Serializable;

/**
 * The fixed serialVersionUID keeps serialized instances readable after compatible changes; every
 * field type here is itself serializable.
 */
public class Region implements Serializable {

	/**
	 * 序列化常量
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 地区ID
	 */
	private String regionId;
	
	/**
	 * 地区名
	 */
	private String caption;
	
	/**
	 * 上级ID
	 */
	private String pRegionId;
	
	/**
	 * 省份
	 */
	private int provinceId;
	
	/**
	 * 城市
	 */
	private int cityId;
	
	/**
	 * 县级
	 */
	private int countyId;
	
	/**
	 * 等级
	 */
	private int gradeType;
	
	/**
	 * 是否为所在城市中心位置
	 */
	private int isValid;
	
	/**
	 * 手机号起始
	 */
	private String mobileBeg;
	
	/**
	 * 手机号终止
	 */
	private String mobileEnd;
	
	/**
	 * 助记码
	 */
	private String helpCode;
	

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	/**
	 * The getter is named getpRegionId rather than getPRegionId so that bean introspection reports
	 * the property as pRegionId; getPRegionId would be read as PRegionId.
	 */
	public String getpRegionId() {
		return pRegionId;
	}

	public void setpRegionId(String pRegionId) {
		this.pRegionId = pRegionId;
	}

	/**
	 * The int fields read 0 when never set, so an unset id cannot be told apart from a stored 0.
	 */
	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public int getCountyId() {
		return countyId;
	}

	public void setCountyId(int countyId) {
		this.countyId = countyId;
	}

	public int getGradeType() {
		return gradeType;
	}

	public void setGradeType(int gradeType) {
		this.gradeType = gradeType;
	}

	public int getIsValid() {
		return isValid;
	}

	public void setIsValid(int isValid) {
		this.isValid = isValid;
	}

	/**
	 * Held as a String, so leading zeros are kept exactly as given.
	 */
	public String getMobileBeg() {
		return mobileBeg;
	}

	public void setMobileBeg(String mobileBeg) {
		this.mobileBeg = mobileBeg;
	}

	public String getMobileEnd() {
		return mobileEnd;
	}

	public void setMobileEnd(String mobileEnd) {
		this.mobileEnd = mobileEnd;
	}

	public String getHelpCode() {
		return helpCode;
	}

	public void setHelpCode(String helpCode) {
		this.helpCode = helpCode;
	}

}
