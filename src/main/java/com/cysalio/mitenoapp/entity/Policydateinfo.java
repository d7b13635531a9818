/*
 * Carries one dated policy entry: an int id, an int category, a region id string, a description,
 * an int flag and three Date values, each reached through a getter and setter that pass the value
 * straight through.
 */
package com.cysalio.mitenoapp.entity;

import java.util.Date;

public class Policydateinfo {
	private int poliId;
	private int policate;
	private String regionId;
	private String policyDesc;
	private int isSet;
	/**
	 * The Date fields keep the caller's reference as given, so changing a Date object after
	 * setting it also changes what the getter returns. Nothing checks that startDate comes before
	 * endDate.
	 */
	private Date startDate;
	private Date endDate;
	private Date createDate;
	
	public int getPoliId() {
		return poliId;
	}
	public void setPoliId(int poliId) {
		this.poliId = poliId;
	}
	public int getPolicate() {
		return policate;
	}
	public void setPolicate(int policate) {
		this.policate = policate;
	}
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
	public Date getStartDate() {
		return startDate;
	}
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	public Date getEndDate() {
		return endDate;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	public Date getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	
}
