/*
 * Extends ReqestBaseDTO with four int fields: typeId, page, infoId and praiseorbad. Because they
 * are primitives, a field that was never set reads 0 rather than null, so a reader cannot tell
 * "unset" from zero.
 */
package com.cysalio.mitenoapp.dto;

public class RequestEntertainmentDTO extends ReqestBaseDTO {

	private int typeId;
	private int page;
	private int infoId;
	private int praiseorbad;

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getInfoId() {
		return infoId;
	}

	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}

	public int getPraiseorbad() {
		return praiseorbad;
	}

	public void setPraiseorbad(int praiseorbad) {
		this.praiseorbad = praiseorbad;
	}
}
