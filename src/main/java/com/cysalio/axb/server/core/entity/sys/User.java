/*
 * Holds a back-office user's id and login name. The boxed id stays null until it is set.
 */
package com.cysalio.axb.server.core.entity.sys;

import java.io.Serializable;

/**
 * 后台用户
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 用户ID */
	private Integer userId;
	/** 登录名 */
	private String loginName;

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

}
