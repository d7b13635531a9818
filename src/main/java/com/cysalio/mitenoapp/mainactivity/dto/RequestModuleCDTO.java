/*
 * Request payload that carries a login name, region id and module id on top of the fields
 * inherited from ReqestBaseDTO; the plain setters do no validation, so null is stored as given.
 */
package com.cysalio.mitenoapp.mainactivity.dto;

import com.cysalio.mitenoapp.dto.ReqestBaseDTO;

public class RequestModuleCDTO extends ReqestBaseDTO {
	private String loginName;
	private String regionId;
	private String moduleid;
	
	public String getLoginName() {
		return loginName;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	public String getRegionId() {
		return regionId;
	}
	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}
	public String getModuleid() {
		return moduleid;
	}
	public void setModuleid(String moduleid) {
		this.moduleid = moduleid;
	}
	
}
