/*
 * Holds a page, a file path, a region code, a type id and an info id on top of ReqestBaseDTO. The
 * numeric values are Integer and so null when unset.
 */
package com.cysalio.mitenoapp.dto;

import java.io.Serializable;

public class RequestClassifyInfoDTO extends ReqestBaseDTO implements
		 Serializable {

	/**
	 * Independent of the inherited pageNow; setting it leaves startRow and endRow unchanged.
	 */
	private Integer page;

	private String filePath;
	

	private String regionCode;

	private Integer typeId;

	private Integer infoId;
	public String getRegionCode() {
		return regionCode;
	}

	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}

	public Integer getTypeId() {
		return typeId;
	}

	public void setTypeId(Integer typeId) {
		this.typeId = typeId;
	}

	public Integer getInfoId() {
		return infoId;
	}

	public void setInfoId(Integer infoId) {
		this.infoId = infoId;
	}

	public Integer getPage() {
		return page;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	
}
