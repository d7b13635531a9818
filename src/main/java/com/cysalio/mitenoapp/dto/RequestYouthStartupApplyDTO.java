/*
 * Request for a youth startup application: wraps a YouthStartupApply entity and a region id, plus
 * String flags for whether the image and the file are new and the previous file path.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.YouthStartupApply;

public class RequestYouthStartupApplyDTO extends ReqestBaseDTO{
	private YouthStartupApply ysapply;
	private String regionId;
	/**
	 * These flags are Strings rather than booleans, so the accepted values are decided by whoever
	 * reads them; this class stores them without checking.
	 */
	private String imgisnew;// 是否是新图片
	private String fileisnew;// 是否是新文件

	private String oldfilepath;// 原路径

	public String getOldfilepath() {
		return oldfilepath;
	}

	public void setOldfilepath(String oldfilepath) {
		this.oldfilepath = oldfilepath;
	}

	public String getImgisnew() {
		return imgisnew;
	}

	public void setImgisnew(String imgisnew) {
		this.imgisnew = imgisnew;
	}

	public String getFileisnew() {
		return fileisnew;
	}

	public void setFileisnew(String fileisnew) {
		this.fileisnew = fileisnew;
	}

	public YouthStartupApply getYsapply() {
		return ysapply;
	}

	public void setYsapply(YouthStartupApply ysapply) {
		this.ysapply = ysapply;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}
}
