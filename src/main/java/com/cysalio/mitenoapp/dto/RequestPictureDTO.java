/*
 * Extends ReqestBaseDTO with one int version, which reads 0 until set.
 */
package com.cysalio.mitenoapp.dto;

public class RequestPictureDTO extends ReqestBaseDTO {

	private int version;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
