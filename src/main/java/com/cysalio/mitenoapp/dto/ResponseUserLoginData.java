/*
 * Holds a user, the is_perfect and isSign flags and a moduletype, plus a login name and password
 * that only the setters fill. Unlike the response types beside it, it does not extend
 * ResponseBaseDTO and implements Serializable itself.
 */
package com.cysalio.mitenoapp.dto;

import com.google.gson.Gson;
import com.cysalio.mitenoapp.entity.SysUser;

import java.io.Serializable;

/**
 * newlogin.do 的返回数据；登录名和密码由客户端补上后整体缓存
 */
public class ResponseUserLoginData implements Serializable {

	private static final long serialVersionUID = 1L;

	private SysUser user;
	private boolean is_perfect;
	private boolean isSign;
	private String moduletype;
	private String loginName;
	private String loginPwd;

	public SysUser getUser() {
		return user;
	}

	public void setUser(SysUser user) {
		this.user = user;
	}

	public boolean is_perfect() {
		return is_perfect;
	}

	public void setIs_perfect(boolean is_perfect) {
		this.is_perfect = is_perfect;
	}

	public boolean isSign() {
		return isSign;
	}

	public void setSign(boolean isSign) {
		this.isSign = isSign;
	}

	public String getModuletype() {
		return moduletype;
	}

	public void setModuletype(String moduletype) {
		this.moduletype = moduletype;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getLoginPwd() {
		return loginPwd;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

	/**
	 * Gson serializes every non-transient field by reflection, so loginName and loginPwd appear in
	 * the output whenever they are set; by default Gson leaves null fields out.
	 */
	public String toJson() {
		return new Gson().toJson(this);
	}
}
