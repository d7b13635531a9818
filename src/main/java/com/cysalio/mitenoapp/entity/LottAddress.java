/*
 * Serializable address record tying an id and a user id to a name, phone text and address text,
 * with plain accessors.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;

public class LottAddress implements Serializable {

	private static final long serialVersionUID = 1L;

	private int aid;
	private int userId;
	private String username;
	/**
	 * telphone is held as free text. No format or length check happens here, and leading zeros are
	 * kept.
	 */
	private String telphone;
	private String address;

	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
