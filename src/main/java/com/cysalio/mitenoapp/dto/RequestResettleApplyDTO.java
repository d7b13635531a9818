/*
 * Carries image type, apply id and region id strings on the base request. Unlike the two-apply
 * request, its imgType field is lowercase and it declares no serialVersionUID of its own.
 */
package com.cysalio.mitenoapp.dto;

public class RequestResettleApplyDTO extends ReqestBaseDTO {

	private String  imgType;
	private String  applyId;
	private String  regionId;

	public String getImgType() {
		return imgType;
	}

	public void setImgType(String imgType) {
		this.imgType = imgType;
	}

	public String getApplyId() {
		return applyId;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}



}
