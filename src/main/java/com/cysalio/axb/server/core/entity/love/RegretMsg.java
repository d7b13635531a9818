/*
 * Serializable record holding a regretId, regretmsg text and regretDate, together with the
 * contributorId, phId and loveNo keys that PublishHelp also carries.
 */
package com.cysalio.axb.server.core.entity.love;

import java.io.Serializable;
import java.util.Date;

/**
 * 撤销捐助表
 */
public class RegretMsg implements Serializable {

	/**
	 * 序列化常量
	 */
	private static final long serialVersionUID = -984972144602001025L;
	
	/**
	 * contributorId, phId and loveNo have the same types as the same-named PublishHelp fields:
	 * String, Integer and String.
	 */
	private String contributorId;
	
	private Integer phId;
	
	private String loveNo;
	
	/**
	 * 撤销记录ID
	 */
	private Integer regretId;
	
	/**
	 * 撤销理由
	 */
	private String regretmsg;
	
	/**
	 * 撤销时间
	 */
	private Date regretDate;

	public String getLoveNo() {
		return loveNo;
	}

	public void setLoveNo(String loveNo) {
		this.loveNo = loveNo;
	}

	public Integer getRegretId() {
		return regretId;
	}

	public void setRegretId(Integer regretId) {
		this.regretId = regretId;
	}

	public String getRegretmsg() {
		return regretmsg;
	}

	public void setRegretmsg(String regretmsg) {
		this.regretmsg = regretmsg;
	}

	/**
	 * Returns the stored Date object itself, so changes made through the getter alter this record.
	 */
	public Date getRegretDate() {
		return regretDate;
	}

	public void setRegretDate(Date regretDate) {
		this.regretDate = regretDate;
	}

	public String getContributorId() {
		return contributorId;
	}

	public void setContributorId(String contributorId) {
		this.contributorId = contributorId;
	}

	public Integer getPhId() {
		return phId;
	}

	public void setPhId(Integer phId) {
		this.phId = phId;
	}

}
