/*
 * Carries a Berichapply entity, a BerichFilePath entity and a region id string alongside the
 * inherited base fields. The entity setters keep the caller's references, so later edits to those
 * objects are visible here, and nothing checks that either is set.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.BerichFilePath;
import com.cysalio.mitenoapp.entity.Berichapply;

public class RequestBerichApplyDTO extends ReqestBaseDTO {

	private Berichapply  berichapply;
	 private  BerichFilePath berichFilePath;
	 public BerichFilePath getBerichFilePath() {
		return berichFilePath;
	}
	public void setBerichFilePath(BerichFilePath berichFilePath) {
		this.berichFilePath = berichFilePath;
	}
	public Berichapply getBerichapply() {
		return berichapply;
	}
	public void setBerichapply(Berichapply berichapply) {
		this.berichapply = berichapply;
	}
	public String getRegionId() {
		return regionId;
	}
	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}
	private String regionId;

}
