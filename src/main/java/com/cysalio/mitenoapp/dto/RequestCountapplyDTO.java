/*
 * Extends ReqestBaseDTO with a single region id kept as a string.
 */
package com.cysalio.mitenoapp.dto;

public class RequestCountapplyDTO extends ReqestBaseDTO {

	private String regionId;

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}
}
