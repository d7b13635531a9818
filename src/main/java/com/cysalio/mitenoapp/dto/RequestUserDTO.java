/*
 * Extends ReqestBaseDTO with a SysUser and six strings: loginname, password, oldPassword,
 * newPassword, tel and validCode. The fields are independent, and any field that is never set
 * reads null. The setters store their values unchanged, and nothing here ties one field to another
 * or compares the new password with the old one.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.SysUser;

public class RequestUserDTO extends ReqestBaseDTO {

	private SysUser user;
	private String loginname;
	private String password;
	private String oldPassword;
	private String newPassword;
	private String tel;
	private String validCode;

	public SysUser getUser() {
		return user;
	}

	public void setUser(SysUser user) {
		this.user = user;
	}

	public String getLoginname() {
		return loginname;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getValidCode() {
		return validCode;
	}

	public void setValidCode(String validCode) {
		this.validCode = validCode;
	}
}
