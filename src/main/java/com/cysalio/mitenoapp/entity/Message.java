/*
 * Mutable serializable record with an id, an int type, title, caption, user name, an int region id
 * and a time. The accessors only store and return values.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;
import java.util.Date;

public class Message implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * id is a String while regionId is an int, so callers must convert when matching these against
	 * other records that use another type.
	 */
	private String id;
	private int mtype;
	private String title;
	private String caption;
	private String userName;
	private int regionId;
	/**
	 * The setter keeps the caller's Date reference, so later changes to it show here.
	 */
	private Date time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getMtype() {
		return mtype;
	}

	public void setMtype(int mtype) {
		this.mtype = mtype;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getRegionId() {
		return regionId;
	}

	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}
}
