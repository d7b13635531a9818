/*
 * Mutable serializable record of one item: ids, title, author, content, image link, publish date
 * and several int counters and flags, each with a plain getter and setter. No method checks or
 * changes any value, so every rule on these fields lives in the callers. The serialization id
 * stays at 1, so added or removed fields still read back, taking default values.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;
import java.util.Date;

public class EntertainmentInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * infoId is an Integer, so it stays null until set, while every int field starts at 0.
	 */
	private Integer infoId;
	private int mid;
	private String title;
	private String author;
	private String content;
	private String imageURL;
	/**
	 * The setter keeps the caller's Date object itself, so later changes to that Date show through
	 * getPubDate.
	 */
	private Date pubDate;
	private int hit;
	private int praiseHit;
	/**
	 * isCollection and isonclick are plain ints rather than booleans, and nothing here limits
	 * their range, so any int value is stored as given.
	 */
	private int isCollection;
	private int isonclick;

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

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public int getHit() {
		return hit;
	}

	public void setHit(int hit) {
		this.hit = hit;
	}

	public int getPraiseHit() {
		return praiseHit;
	}

	public void setPraiseHit(int praiseHit) {
		this.praiseHit = praiseHit;
	}

	public int getIsCollection() {
		return isCollection;
	}

	public void setIsCollection(int isCollection) {
		this.isCollection = isCollection;
	}

	public int getIsonclick() {
		return isonclick;
	}

	public void setIsonclick(int isonclick) {
		this.isonclick = isonclick;
	}
}
