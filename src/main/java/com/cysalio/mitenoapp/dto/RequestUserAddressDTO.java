/*
 * Extends ReqestBaseDTO with an int id and a UserAddress held by reference; the id reads 0 until
 * set.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.UserAddress;

public class RequestUserAddressDTO extends ReqestBaseDTO {

	private int id;
	private UserAddress uaddr;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public UserAddress getUaddr() {
		return uaddr;
	}

	public void setUaddr(UserAddress uaddr) {
		this.uaddr = uaddr;
	}
}
