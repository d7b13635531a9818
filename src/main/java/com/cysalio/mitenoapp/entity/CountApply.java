/*
 * Holds one count row, a caption, a person count and a region id plus a start and end time, as a
 * serializable bean.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;
import java.util.Date;

 public class CountApply implements Serializable{
	/**
	 * Explicit version number, also returned by the static getSerialversionuid method.
	 */
	private static final long serialVersionUID = 1530503956604777589L;
	private  String caption;	
	private int  countPerson;	
	private  String regionId;
	/**
	 * Both times are plain Dates with no check that start comes before end.
	 */
	private Date startTime;
	private Date endTime;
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
	public String getRegionId() {
		return regionId;
	}
	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public Date getStartTime() {
		return startTime;
	}
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
	public Date getEndTime() {
		return endTime;
	}
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
	 
	 
}
