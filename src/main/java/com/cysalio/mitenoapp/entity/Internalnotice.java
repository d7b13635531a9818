/*
 * Mutable serializable notice record with id, title, content, author name, creation date, view
 * counter and title image path. Each accessor only reads or writes its field.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;
import java.util.Date;

public class Internalnotice implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	private String content;
	private String userName;
	/**
	 * The setter keeps the caller's Date object, not a copy.
	 */
	private Date createDate;
	/**
	 * scanCount is only stored. Nothing here increments it, so any counting must be done by
	 * callers through setScanCount.
	 */
	private int scanCount;
	private String titleImgPath;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public int getScanCount() {
		return scanCount;
	}

	public void setScanCount(int scanCount) {
		this.scanCount = scanCount;
	}

	public String getTitleImgPath() {
		return titleImgPath;
	}

	public void setTitleImgPath(String titleImgPath) {
		this.titleImgPath = titleImgPath;
	}
}
