/*
 * Common base of the response types here: an int resultCode, which reads 0 until set, and a
 * message string. It is Serializable under serialVersionUID 1L.
 */
package com.cysalio.mitenoapp.dto;

import java.io.Serializable;

public class ResponseBaseDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int resultCode;
	private String message;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
