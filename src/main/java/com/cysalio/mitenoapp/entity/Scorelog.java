/*
 * Records one sign-in score entry as a serializable bean: log id, user id, sign-in date string,
 * consecutive-day count, score type and an end-date string. Each field has a pass-through getter
 * and setter.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;

public class Scorelog implements Serializable {
	private static final long serialVersionUID = 1L;
	//属性
	private Long scorelogId; // 积分记录编号
	private Integer userId;// 用户编号
	/**
	 * Both date fields are Strings, so comparing them orders by text, which matches date order
	 * only when every value uses the same zero-padded year-month-day layout.
	 */
	private String signDate;// 签到日期
	private Integer continuous;// 连续签到天数
	private Integer scoreTypeId;// 积分类型
	/**
	 * endDate is left out of toString, so log output built from this object never shows it.
	 */
	private String endDate;// 连续签到中断后所挂在的日期
	//get...set...
	
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	
	public Long getScorelogId() {
		return scorelogId;
	}
	public void setScorelogId(Long scorelogId) {
		this.scorelogId = scorelogId;
	}
	public Integer getUserId() {
		return userId;
	}
	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	
	public String getSignDate() {
		return signDate;
	}
	public void setSignDate(String signDate) {
		this.signDate = signDate;
	}
	
	public Integer getContinuous() {
		return continuous;
	}
	public void setContinuous(Integer continuous) {
		this.continuous = continuous;
	}
	
	public Integer getScoreTypeId() {
		return scoreTypeId;
	}
	public void setScoreTypeId(Integer scoreTypeId) {
		this.scoreTypeId = scoreTypeId;
	}
	@Override
	public String toString(){
		return "Scorelog [scorelogId="+scorelogId+
				",userId="+userId+
				",signDate="+signDate+
				",continuous="+continuous+
				",scoreTypeId="+scoreTypeId+"]"; 
				
		}
}
