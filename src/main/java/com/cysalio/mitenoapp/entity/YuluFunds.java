/*
 * Serializable record with region id, caption, a person count, a state string and an end time,
 * with plain accessors.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;
import java.util.Date;

public class YuluFunds implements Serializable {

	private static final long serialVersionUID = 1L;

	private String regionId;
	private String caption;
	private int countPerson;
	/**
	 * Free text. Nothing here ties it to endTime.
	 */
	private String state;
	/**
	 * The setter stores the caller's Date object, so later changes to it show here.
	 */
	private Date endTime;

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public int getCountPerson() {
		return countPerson;
	}

	public void setCountPerson(int countPerson) {
		this.countPerson = countPerson;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
}
