/*
 * Extends ResponseBaseDTO with a hasNew flag, an int version and an image URL. The three are set
 * independently, so nothing ties imgUrl to hasNew.
 */
package com.cysalio.mitenoapp.dto;

public class ResponsePictureDTO extends ResponseBaseDTO {

	private boolean hasNew;
	private int version;
	private String imgUrl;

	public boolean isHasNew() {
		return hasNew;
	}

	public void setHasNew(boolean hasNew) {
		this.hasNew = hasNew;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
