/*
 * Carries a region id and a person's user id as Strings on top of the fields inherited from
 * ReqestBaseDTO, each read and written through a plain getter and setter.
 */
package com.cysalio.mitenoapp.dto;

public class RequestSysuserotherinfoDTO extends ReqestBaseDTO{
	private static final long serialVersionUID = 1L;
	private String regionId;
	private String stuUserId; //人员userId
	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getStuUserId() {
		return stuUserId;
	}

	public void setStuUserId(String stuUserId) {
		this.stuUserId = stuUserId;
	}
}
