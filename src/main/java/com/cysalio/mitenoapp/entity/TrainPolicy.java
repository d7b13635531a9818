/*
 * Carries one region's training policy text, an int set flag and a creation time, with getters and
 * setters that read or assign each field directly; createDate keeps the caller's Date object, so
 * changing that Date later alters this record.
 */
package com.cysalio.mitenoapp.entity;

import java.util.Date;

public class TrainPolicy {
	
	private String regionId;
	private String policyDesc;
	private int isSet;
	private Date createDate;
	
	public String getRegionId() {
		return regionId;
	}
	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}
	public String getPolicyDesc() {
		return policyDesc;
	}
	public void setPolicyDesc(String policyDesc) {
		this.policyDesc = policyDesc;
	}
	public int getIsSet() {
		return isSet;
	}
	public void setIsSet(int isSet) {
		this.isSet = isSet;
	}
	public Date getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	

}
