/*
 * Describes one push message as a serializable bean holding title, date, type, status, region,
 * role and two flags, plus a toString that lists every field for logging. Every numeric field is
 * an Integer wrapper, not an int, so an unset value stays null instead of 0. Callers that unbox
 * these values into int must handle null, or a NullPointerException is thrown.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;
import java.util.Date;

public class Pushinfo implements Serializable {
 
	/**
	 * Serialization version kept at 1; changing it breaks deserialization of instances serialized
	 * earlier.
	 */
	private static final long serialVersionUID = 1L;
	private Integer pushInfoId;// 推送信息编号
	private String pushTitle;// 推送标题
	private Date pushDate;// 推送日期
	private Integer pushType;// 推送类别
	private Integer pushStatus;// 推送状态
	private String pushRegionId;// 行政区域
	private String pushRoleId;// 角色Id
	/**
	 * isCheck and isTimelySend are Integer codes rather than booleans, so null, 0 and any other
	 * number are all distinct states to this bean.
	 */
	private Integer isCheck;//是否审核
	private Integer isTimelySend;//是否定时发送
	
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

	/**
	 * Built by string concatenation, so null fields print as the word null, and pushDate prints
	 * through Date.toString in the JVM's default time zone.
	 */
	@Override
	public String toString(){
		return "Pushinfo [pushInfoId="+pushInfoId+
				",pushTitle="+pushTitle+
				",pushDate="+pushDate+
				",pushType="+pushType+
				",pushStatus="+pushStatus+
				",pushRegionId="+pushRegionId+
				",pushRoleId="+pushRoleId+
				",isCheck="+isCheck+
				",isTimelySend="+isTimelySend+"]"; 
				
		}
	
}
