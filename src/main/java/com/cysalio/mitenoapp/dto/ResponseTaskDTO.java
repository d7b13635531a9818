/*
 * Response carrying four numbers: a long maxTime and the ints messageCount, kind and maxId. Each
 * is a plain value the caller sets, and an unset one reads 0.
 */
package com.cysalio.mitenoapp.dto;

import java.io.Serializable;

public class ResponseTaskDTO extends ResponseBaseDTO implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Declared long, so it holds values beyond the int limit of 2147483647.
	 */
	private long maxTime;
   private int messageCount;
	private int kind;
	

	/**
	 * Declared int, unlike maxTime, so it is limited to 2147483647.
	 */
	private int maxId;
	
	public long getMaxTime() {
		return maxTime;
	}
	public void setMaxTime(long maxTime) {
		this.maxTime = maxTime;
	}
	public int getMessageCount() {
		return messageCount;
	}
	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}
	public int getKind() {
		return kind;
	}
	public void setKind(int kind) {
		this.kind = kind;
	}
	public int getMaxId() {
		return maxId;
	}
	public void setMaxId(int maxId) {
		this.maxId = maxId;
	}

   
}
