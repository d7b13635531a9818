/*
 * Carries one score-log request as a serializable bean with six fields: log id, user id, a date
 * string, a consecutive-day count, score type and the submitting user's id. Its toString lists all
 * six. It shares its first five fields with Scorelog, adds reqUserId and lacks endDate. The two
 * classes have no common supertype, so converting one to the other means copying the fields one by
 * one.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;

public class Reqscorelog  implements Serializable {
	private static final long serialVersionUID = 1L;
	//属性
	private Long scorelogId; // 积分记录编号
	private Integer userId;// 用户编号
	/**
	 * A String, so the date format is whatever the caller supplies, with no parsing or validation
	 * here.
	 */
	private String signDate;// 日期
	private Integer continuous;// 连续签到天数
	private Integer scoreTypeId;// 积分类型
	private Integer reqUserId;// 提交用户编号
	
	//get...set...	

	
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
	public Integer getReqUserId() {
		return reqUserId;
	}
	public void setReqUserId(Integer reqUserId) {
		this.reqUserId = reqUserId;
	}
	/**
	 * Concatenation prints null fields as the word null, so this works even on a fresh instance
	 * with every field unset.
	 */
	@Override
	public String toString(){
		return "Reqscorelog [scorelogId="+scorelogId+
				",userId="+userId+
				",signDate="+signDate+
				",continuous="+continuous+
				",scoreTypeId="+scoreTypeId+
				",reqUserId="+reqUserId+"]"; 
				
		}
}
