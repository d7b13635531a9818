/*
 * Describes one administrative region as a plain bean. It holds a string id, caption, parent id,
 * separate int ids for three levels, a grade, a validity flag, a mobile-number range and a help
 * code. The parent id links regions into a tree, but nothing here resolves or checks that link or
 * keeps the level ids consistent with it.
 */
package com.cysalio.mitenoapp.entity;

public class RegionInfo {
	private String regionId; // 行政区域编号
	private String caption; // 行政区域名称
	private String pRegionId; // 父编号
	private int provinceId; // 省编号
	private int diId; // 地市编号
	private int xianId; // 区县编号
	private int gradeType; // 区域等级（从1开始）
	private int isValid; // 是否有效
	/**
	 * These are doubles: integers stay exact only up to 2^53, so an 11-digit value such as
	 * 10000000000 survives. Any leading zero is lost, though, and Double.toString prints it as
	 * 1.0E10.
	 */
	private double mobileBeg;// 信息提交起始手机号
	private double mobileEnd;// 信息提交结束手机号
	private String helpCode;// 助记码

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
	 * The lowercase p gives accessors getpRegionId and setpRegionId, which bean introspection maps
	 * back to the property name pRegionId.
	 */
	public String getpRegionId() {
		return pRegionId;
	}

	public void setpRegionId(String pRegionId) {
		this.pRegionId = pRegionId;
	}

	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public int getDiId() {
		return diId;
	}

	public void setDiId(int diId) {
		this.diId = diId;
	}

	public int getXianId() {
		return xianId;
	}

	public void setXianId(int xianId) {
		this.xianId = xianId;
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

	public double getMobileBeg() {
		return mobileBeg;
	}

	public void setMobileBeg(double mobileBeg) {
		this.mobileBeg = mobileBeg;
	}

	public double getMobileEnd() {
		return mobileEnd;
	}

	public void setMobileEnd(double mobileEnd) {
		this.mobileEnd = mobileEnd;
	}

	public String getHelpCode() {
		return helpCode;
	}

	public void setHelpCode(String helpCode) {
		this.helpCode = helpCode;
	}

}
