/*
 * Extends ReqestBaseDTO with one phone number kept as a string.
 */
package com.cysalio.mitenoapp.dto;

public class RequestMobileDTO extends ReqestBaseDTO {

	private String phoneNumber;

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
