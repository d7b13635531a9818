/*
 * Mutable serializable address record: id, owner user id, contact name, phone, region id, address
 * text, an int type and an int default flag. The accessors only store and return values.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;

public class UserAddress implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int userId;
	private String userName;
	private String phoneNum;
	/**
	 * regionId is a String here, so comparing it with an int region id elsewhere needs a
	 * conversion.
	 */
	private String regionId;
	private String address;
	private int type;
	/**
	 * isDefault is a plain int. Nothing here keeps a single address per user marked as default, so
	 * that rule rests with callers.
	 */
	private int isDefault;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}
}
