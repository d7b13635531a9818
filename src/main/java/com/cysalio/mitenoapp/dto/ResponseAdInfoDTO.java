/*
 * Response extending ResponseBaseDTO that describes an ad setup: its type and module code, a
 * detail link, a list of AdInfo, a channel URL, urlNumber and channelNo, start and end times, and
 * a secretKey. Every field is private and reached only through its own getter and setter pair.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.AdInfo;

import java.util.List;

public class ResponseAdInfoDTO extends ResponseBaseDTO{
	
	/**
	 * Kept as an int with no range check; it reads as 0 when never set.
	 */
	private int adType;
	private String moduleCode; 
	private String adlink;//广告详情请求地址
	private List<AdInfo> adinfolist;	
	private String channelUrl;
	private String urlNumber;
	/**
	 * Start and end times are plain Strings, so their format comes from the producer and no
	 * ordering between them is enforced here.
	 */
	private String startTime;
	/**
	 * The accessors getEndTiem and setEndTiem follow this field's spelling, so bean-based mapping
	 * sees the property as endTiem.
	 */
	private String endTiem;
	private String channelNo;//渠道编号
	private String secretKey;
	public String getChannelNo() {
		return channelNo;
	}

	public void setChannelNo(String channelNo) {
		this.channelNo = channelNo;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public int getAdType() {
		return adType;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public String getModuleCode() {
		return moduleCode;
	}

	public void setModuleCode(String moduleCode) {
		this.moduleCode = moduleCode;
	}

	public String getAdlink() {
		return adlink;
	}

	public void setAdlink(String adlink) {
		this.adlink = adlink;
	}

	public List<AdInfo> getAdinfolist() {
		return adinfolist;
	}

	public void setAdinfolist(List<AdInfo> adinfolist) {
		this.adinfolist = adinfolist;
	}

	public String getChannelUrl() {
		return channelUrl;
	}

	public void setChannelUrl(String channelUrl) {
		this.channelUrl = channelUrl;
	}
	public String getUrlNumber() {
		return urlNumber;
	}

	public void setUrlNumber(String urlNumber) {
		this.urlNumber = urlNumber;
	}
	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTiem() {
		return endTiem;
	}

	public void setEndTiem(String endTiem) {
		this.endTiem = endTiem;
	}
	
}
