/*
 * Carries an expert count as an int and a message count as a String on top of the base request.
 * getSerialversionuid is a static accessor returning this class's serialVersionUID constant of 1.
 */
package com.cysalio.mitenoapp.dto;

import java.io.Serializable;

/**
 * 功能: 消息数接口请求.<br>
 */
public class RequestCountStateDTO  extends ReqestBaseDTO implements Serializable{

	private static final long serialVersionUID = 1L;

	private int expertNum;

	private String messageNum;
	public int getExpertNum() {
		return expertNum;
	}
	public String getMessageNum() {
		return messageNum;
	}

	public void setMessageNum(String messageNum) {
		this.messageNum = messageNum;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public void setExpertNum(int expertNum) {
		this.expertNum = expertNum;
	}
}
