/*
 * Request parameters for task management: a region id, an int kind selector, and two numeric
 * markers, maxTime as a long and maxId as an int, each held in a private field with a matching
 * getter and setter.
 */
package com.cysalio.mitenoapp.dto;

import java.io.Serializable;

/**
 * 请求任务管理的相关参数
 */
public class RequestTaskDTO extends ReqestBaseDTO implements Serializable{

	private static final long serialVersionUID = 1L;
	private String regionId;

	private long maxTime; //最大的expathandtime

	/**
	 * Stored as an int with no check, so values other than the two named in the trailing comment
	 * pass through unchanged.
	 */
	private int  kind;//0代表我的作业，1代表我的请假

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public long getMaxTime() {
		return maxTime;
	}

	public void setMaxTime(long maxTime) {
		this.maxTime = maxTime;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}
	/**
	 * Declared after the kind accessors; like the other primitive fields it reads as 0 when never
	 * set.
	 */
	private int maxId;

	public int getMaxId() {
		return maxId;
	}

	public void setMaxId(int maxId) {
		this.maxId = maxId;
	}


}
