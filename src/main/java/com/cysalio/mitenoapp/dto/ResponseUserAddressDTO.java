/*
 * Extends ResponseBaseDTO with a list of UserAddress, handed back as the same instance that was
 * set.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.UserAddress;
import java.util.List;

public class ResponseUserAddressDTO extends ResponseBaseDTO {

	private List<UserAddress> uaddrlist;

	public List<UserAddress> getUaddrlist() {
		return uaddrlist;
	}

	public void setUaddrlist(List<UserAddress> uaddrlist) {
		this.uaddrlist = uaddrlist;
	}
}
