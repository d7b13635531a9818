/*
 * Request object that carries a region id on top of the fields it inherits from ReqestBaseDTO.
 */
package com.cysalio.mitenoapp.mainactivity.dto;

import com.cysalio.mitenoapp.dto.ReqestBaseDTO;

public class RequestVideoDTO extends ReqestBaseDTO {

	private String regionId;

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}
}
