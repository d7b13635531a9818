/*
 * Serializable pairing of a category name with a list of SysUser entries, exposed through getters
 * and setters.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;
import java.util.List;

public class Expertcati implements Serializable {

	private static final long serialVersionUID = 1L;

	private String catiName;
	/**
	 * The list is held by reference, not copied, and stays null until set.
	 */
	private List<SysUser> sysUserList;

	public String getCatiName() {
		return catiName;
	}

	public void setCatiName(String catiName) {
		this.catiName = catiName;
	}

	public List<SysUser> getSysUserList() {
		return sysUserList;
	}

	public void setSysUserList(List<SysUser> sysUserList) {
		this.sysUserList = sysUserList;
	}
}
