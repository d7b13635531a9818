/*
 * Serializable record of a contact: userId, username, caption, regionId, officetel and headImage,
 * all strings stored as given. The ids and the phone number are text, so leading zeros and
 * separators are kept, and every field reads null until set.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;

public class Contacts implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String username;
	private String caption;
	private String regionId;
	private String officetel;
	/**
	 * headImage holds whatever text the setter receives; nothing here loads it or checks that it
	 * names an image.
	 */
	private String headImage;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getOfficetel() {
		return officetel;
	}

	public void setOfficetel(String officetel) {
		this.officetel = officetel;
	}

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}
}
