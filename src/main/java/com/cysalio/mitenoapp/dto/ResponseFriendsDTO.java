/*
 * Extends ResponseBaseDTO with a list of SysUser, returned as the same list instance the setter
 * received.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.SysUser;
import java.util.List;

public class ResponseFriendsDTO extends ResponseBaseDTO {

	private List<SysUser> users;

	public List<SysUser> getUsers() {
		return users;
	}

	public void setUsers(List<SysUser> users) {
		this.users = users;
	}
}
