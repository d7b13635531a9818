/*
 * Carries a region id, a pageNumber and a Message entity alongside the base fields. pageNumber is
 * its own int, not tied to the inherited pageNow, and defaults to 0 rather than 1.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.Message;

import java.io.Serializable;

public class RequestMessageDTO extends ReqestBaseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	private String regionId;
	private int pageNumber;

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	private Message message;

	public Message getMessage() {
		return message;
	}

	public void setMessage(Message message) {
		this.message = message;
	}
}
