/*
 * Serializable user entry with an id, a display name, a portrait link, an optional SysUser and a
 * boolean title flag.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;

public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String name;
	private String portraitUri;
	/**
	 * Serialized along with this object. If SysUser is not Serializable at runtime, writing a
	 * UserInfo with this set fails with NotSerializableException.
	 */
	private SysUser sysUser;
	/**
	 * A boolean read through isTitle. It defaults to false.
	 */
	private boolean title;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPortraitUri() {
		return portraitUri;
	}

	public void setPortraitUri(String portraitUri) {
		this.portraitUri = portraitUri;
	}

	public SysUser getSysUser() {
		return sysUser;
	}

	public void setSysUser(SysUser sysUser) {
		this.sysUser = sysUser;
	}

	public boolean isTitle() {
		return title;
	}

	public void setTitle(boolean title) {
		this.title = title;
	}
}
