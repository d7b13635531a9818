/*
 * Serializable thank-you record that ties a love number and type to the contributor and recipient
 * ids, with the message text and a picture address.
 */
package com.cysalio.mitenoapp.aixinbang.entity;

import java.io.Serializable;

public class ThanksRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	private String loveNo;
	/**
	 * A primitive int, so an unset type reads as 0 rather than null, unlike the boxed ids in the
	 * other entities.
	 */
	private int loveType;
	private String contributorId;
	private String recipientId;
	private String thanksContent;
	private String picUrl;

	public String getLoveNo() {
		return loveNo;
	}

	public void setLoveNo(String loveNo) {
		this.loveNo = loveNo;
	}

	public int getLoveType() {
		return loveType;
	}

	public void setLoveType(int loveType) {
		this.loveType = loveType;
	}

	public String getContributorId() {
		return contributorId;
	}

	public void setContributorId(String contributorId) {
		this.contributorId = contributorId;
	}

	public String getRecipientId() {
		return recipientId;
	}

	public void setRecipientId(String recipientId) {
		this.recipientId = recipientId;
	}

	public String getThanksContent() {
		return thanksContent;
	}

	public void setThanksContent(String thanksContent) {
		this.thanksContent = thanksContent;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
