/*
 * Carries a region id and a person's user id as Strings for a request built on ReqestBaseDTO, with
 * plain getters and setters.
 */
package com.cysalio.mitenoapp.dto;

public class RequestYuluFundsDTO extends ReqestBaseDTO{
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
