/*
 * Extends ReqestBaseDTO with a qnid, a page, a region id and a Questiontotal. The two ints read 0
 * until set, while the string and the Questiontotal read null; the setters store all four as
 * given.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.Questiontotal;

public class RequestQuestionnaireDTO extends ReqestBaseDTO {

	private int qnid;
	private int page;
	private String regionId;
	private Questiontotal qtotal;

	public int getQnid() {
		return qnid;
	}

	public void setQnid(int qnid) {
		this.qnid = qnid;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public Questiontotal getQtotal() {
		return qtotal;
	}

	public void setQtotal(Questiontotal qtotal) {
		this.qtotal = qtotal;
	}
}
