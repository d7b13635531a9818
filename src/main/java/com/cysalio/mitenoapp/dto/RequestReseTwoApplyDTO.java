/*
 * Carries region id, idkey, image type and apply id strings on top of the base request, with a
 * fixed serialVersionUID.
 */
package com.cysalio.mitenoapp.dto;

public class RequestReseTwoApplyDTO extends ReqestBaseDTO {

	private static final long serialVersionUID = 7188875203948539603L;
	private String regionId;
	private String idkey;
	/**
	 * Named ImgType with a capital I, so setImgType assigns it without this.; that works only
	 * because the parameter imgType differs in case.
	 */
	private String ImgType;
	private String applyId;
	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getIdkey() {
		return idkey;
	}

	public void setIdkey(String idkey) {
		this.idkey = idkey;
	}

	public String getImgType() {
		return ImgType;
	}

	public void setImgType(String imgType) {
		ImgType = imgType;
	}

	public String getApplyId() {
		return applyId;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

}
