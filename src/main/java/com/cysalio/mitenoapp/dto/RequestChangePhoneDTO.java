/*
 * Extends ReqestBaseDTO with the old phone, the new phone and a validation code; the setters store
 * values unchecked, so null or blank values pass through.
 */
package com.cysalio.mitenoapp.dto;

public class RequestChangePhoneDTO extends ReqestBaseDTO {

	private String oldPhone;
	private String newPhone;
	private String validCode;

	public String getOldPhone() {
		return oldPhone;
	}

	public void setOldPhone(String oldPhone) {
		this.oldPhone = oldPhone;
	}

	public String getNewPhone() {
		return newPhone;
	}

	public void setNewPhone(String newPhone) {
		this.newPhone = newPhone;
	}

	public String getValidCode() {
		return validCode;
	}

	public void setValidCode(String validCode) {
		this.validCode = validCode;
	}
}
