/*
 * Adds a score type id and a page value, both Integer and so null when unset; page does not change
 * the inherited startRow or endRow.
 */
package com.cysalio.mitenoapp.dto;

public class RequestReqscorelogDto  extends ReqestBaseDTO {
	private static final long serialVersionUID = 1L;

	private Integer scoreTypeId;
	private Integer page;

	
	public Integer getScoreTypeId() {
		return scoreTypeId;
	}

	public void setScoreTypeId(Integer scoreTypeId) {
		this.scoreTypeId = scoreTypeId;
	}

	public Integer getPage() {
		return page;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	


}
