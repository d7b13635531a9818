/*
 * Serializable record with an Integer infoId, an int mid, the text fields title, caption, content,
 * authorName and imageURL, a Date pubDate and an int isread. infoId uses the boxed type, so it can
 * be null when unset, whereas mid and isread read 0.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;
import java.util.Date;

public class ClassifyInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer infoId;
	private int mid;
	private String title;
	private String caption;
	private String content;
	private String authorName;
	private String imageURL;
	/**
	 * The Date is stored by reference, so changing the object passed to setPubDate or returned by
	 * getPubDate also changes this record.
	 */
	private Date pubDate;
	private int isread;

	/**
	 * Unboxing getInfoId into an int throws NullPointerException when the id was never set.
	 */
	public Integer getInfoId() {
		return infoId;
	}

	public void setInfoId(Integer infoId) {
		this.infoId = infoId;
	}

	public int getMid() {
		return mid;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public Date getPubDate() {
		return pubDate;
	}

	public void setPubDate(Date pubDate) {
		this.pubDate = pubDate;
	}

	public int getIsread() {
		return isread;
	}

	public void setIsread(int isread) {
		this.isread = isread;
	}
}
