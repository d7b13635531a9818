/*
 * Response that adds a list of user addresses to the fields of ResponseBaseDTO; the list is null
 * until set.
 */
package com.cysalio.mitenoapp.aixinbang.dto;

import com.cysalio.mitenoapp.dto.ResponseBaseDTO;
import com.cysalio.mitenoapp.entity.UserAddress;
import java.util.List;

public class ResponseUserAddressDTO extends ResponseBaseDTO {

	private List<UserAddress> uaList;

	public List<UserAddress> getUaList() {
		return uaList;
	}

	public void setUaList(List<UserAddress> uaList) {
		this.uaList = uaList;
	}
}
