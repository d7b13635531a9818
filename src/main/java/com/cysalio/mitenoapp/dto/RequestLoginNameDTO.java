/*
 * Extends ReqestBaseDTO with a login name and a SysUser, both stored exactly as their setters
 * receive them.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.SysUser;

public class RequestLoginNameDTO extends ReqestBaseDTO {

	private String loginname;
	private SysUser user;

	public String getLoginname() {
		return loginname;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public SysUser getUser() {
		return user;
	}

	public void setUser(SysUser user) {
		this.user = user;
	}
}
