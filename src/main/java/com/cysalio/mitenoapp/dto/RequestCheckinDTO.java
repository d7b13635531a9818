/*
 * Extends ReqestBaseDTO with one date, held as a plain string.
 */
package com.cysalio.mitenoapp.dto;

public class RequestCheckinDTO extends ReqestBaseDTO {

	private String date;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
