/*
 * Request body that adds one UserAddress to the common fields inherited from ReqestBaseDTO.
 */
package com.cysalio.mitenoapp.aixinbang.dto;

import com.cysalio.mitenoapp.dto.ReqestBaseDTO;
import com.cysalio.mitenoapp.entity.UserAddress;

public class RequestUserAddressDTO extends ReqestBaseDTO {

	private UserAddress userAddress;

	public UserAddress getUserAddress() {
		return userAddress;
	}

	public void setUserAddress(UserAddress userAddress) {
		this.userAddress = userAddress;
	}
}
