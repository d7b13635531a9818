/*
 * Filters for a push-message query: info id, title, date, type, status, region id, role id,
 * isCheck and isTimelySend, plus a pageNo. The Integer filters are null when unset, while pageNo
 * is a primitive int. None of these setters touch the inherited paging fields.
 */
package com.cysalio.mitenoapp.dto;

import java.util.Date;

/**
 * 消息推送查询接口请求类.<br>
 */
public class RequestPushMessageDTO extends ReqestBaseDTO{

	private static final long serialVersionUID = 1L;

	private Integer pushInfoId;
	
	private String pushTitle;

	/**
	 * java.util.Date is mutable and stored as passed, so later changes to that Date object also
	 * change what getPushDate returns.
	 */
	private Date pushDate;

	private Integer pushType;

	private Integer pushStatus;

	/**
	 * Unset, this stays 0, not 1 like the inherited pageNow, and it never updates startRow or
	 * endRow.
	 */
	private int pageNo;
	
	private String pushRegionId;
	
	private String pushRoleId;
	
	/**
	 * Integer rather than int, so an unset check or timely-send value is null instead of 0.
	 */
	private Integer isCheck;
	private Integer isTimelySend;
	
	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public Integer getPushInfoId() {
		return pushInfoId;
	}

	public void setPushInfoId(Integer pushInfoId) {
		this.pushInfoId = pushInfoId;
	}

	public String getPushTitle() {
		return pushTitle;
	}

	public void setPushTitle(String pushTitle) {
		this.pushTitle = pushTitle;
	}

	public Date getPushDate() {
		return pushDate;
	}

	public void setPushDate(Date pushDate) {
		this.pushDate = pushDate;
	}

	public Integer getPushType() {
		return pushType;
	}

	public void setPushType(Integer pushType) {
		this.pushType = pushType;
	}

	public Integer getPushStatus() {
		return pushStatus;
	}

	public void setPushStatus(Integer pushStatus) {
		this.pushStatus = pushStatus;
	}

	public String getPushRegionId() {
		return pushRegionId;
	}

	public void setPushRegionId(String pushRegionId) {
		this.pushRegionId = pushRegionId;
	}

	public String getPushRoleId() {
		return pushRoleId;
	}

	public void setPushRoleId(String pushRoleId) {
		this.pushRoleId = pushRoleId;
	}

	public Integer getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(Integer isCheck) {
		this.isCheck = isCheck;
	}

	public Integer getIsTimelySend() {
		return isTimelySend;
	}

	public void setIsTimelySend(Integer isTimelySend) {
		this.isTimelySend = isTimelySend;
	}


	
}
