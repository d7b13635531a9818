/*
 * Serializable pair of status and memo strings with plain accessors.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;

public class Sysuserotherinfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * status is free text. No set of allowed values is enforced here.
	 */
	private String status;
	private String memo;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
