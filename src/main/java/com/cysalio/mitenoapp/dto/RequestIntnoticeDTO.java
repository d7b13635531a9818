/*
 * Extends ReqestBaseDTO with an int id, which reads 0 until set, and a string region id.
 */
package com.cysalio.mitenoapp.dto;

public class RequestIntnoticeDTO extends ReqestBaseDTO {

	private int id;
	private String regionId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}
}
