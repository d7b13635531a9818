/*
 * Mutable serializable record with int ids and counters, user and author names, content, image
 * link, postal and address text and a creation date. Every accessor only reads or writes its
 * field, with no checks or conversions. Any filling in or validation happens in callers.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;
import java.util.Date;

public class Expertinfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * All int fields start at 0, so an instance never filled in can't be told apart from one
	 * explicitly set to 0.
	 */
	private int num;
	private int mid;
	private int userId;
	private String userName;
	private String author;
	private String content;
	private String imageUrl;
	/**
	 * postCode is a String, so leading zeros and letters are kept exactly as given.
	 */
	private String postCode;
	private String unitAddr;
	/**
	 * The setter keeps the caller's Date object, so changing that Date later also changes this
	 * record.
	 */
	private Date createDate;
	private int hit;
	private int praiseHit;

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getMid() {
		return mid;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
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

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getUnitAddr() {
		return unitAddr;
	}

	public void setUnitAddr(String unitAddr) {
		this.unitAddr = unitAddr;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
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
}
