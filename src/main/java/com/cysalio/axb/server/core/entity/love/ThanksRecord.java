/*
 * Serializable record that ties thanksContent, picUrl and thanksTime to a loveNo and to both a
 * recipientId and a contributorId, each held as a String key.
 */
package com.cysalio.axb.server.core.entity.love;

import java.io.Serializable;
import java.util.Date;

/**
 * 感谢记录表
 */
public class ThanksRecord implements Serializable {

	/**
	 * 序列化常量
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 已发布的捐助编号
	 */
	private String loveNo;
	
	/**
	 * 感谢记录ID
	 */
	private Integer trId;
	
	/**
	 * 感谢内容
	 */
	private String thanksContent;
	
	/**
	 * 图片路径
	 */
	private String picUrl;
	
	/**
	 * 感谢时间
	 */
	private Date thanksTime;
	
	/**
	 * 接受者ID
	 */
	private String recipientId;
	
	/**
	 * 捐助者ID
	 */
	private String contributorId;
	

	/**
	 * trId is the only Integer key, so it reads null until set, while the other ids are Strings.
	 */
	public Integer getTrId() {
		return trId;
	}

	public void setTrId(Integer trId) {
		this.trId = trId;
	}

	public String getThanksContent() {
		return thanksContent;
	}

	public void setThanksContent(String thanksContent) {
		this.thanksContent = thanksContent;
	}

	/**
	 * picUrl is stored exactly as given; nothing here checks its format.
	 */
	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	/**
	 * The stored Date is returned as is, so mutating it changes this record.
	 */
	public Date getThanksTime() {
		return thanksTime;
	}

	public void setThanksTime(Date thanksTime) {
		this.thanksTime = thanksTime;
	}

	public String getRecipientId() {
		return recipientId;
	}

	public void setRecipientId(String recipientId) {
		this.recipientId = recipientId;
	}

	public String getContributorId() {
		return contributorId;
	}

	public void setContributorId(String contributorId) {
		this.contributorId = contributorId;
	}

	public String getLoveNo() {
		return loveNo;
	}

	public void setLoveNo(String loveNo) {
		this.loveNo = loveNo;
	}

}
