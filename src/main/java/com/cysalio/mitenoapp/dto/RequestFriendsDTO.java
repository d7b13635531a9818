/*
 * Extends ReqestBaseDTO with a SysUser and a region code; the setter keeps the same user
 * reference, so later changes to that object show through the getter.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.SysUser;

public class RequestFriendsDTO extends ReqestBaseDTO {

	private SysUser user;
	private String regionCode;

	public SysUser getUser() {
		return user;
	}

	public void setUser(SysUser user) {
		this.user = user;
	}

	public String getRegionCode() {
		return regionCode;
	}

	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}
}
