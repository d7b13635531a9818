/*
 * Request for a recipient's published help entry: one PublishHelp record plus a page number, on
 * top of ReqestBaseDTO. The accessors only store and return references.
 */
package com.cysalio.mitenoapp.aixinbang.dto;

import com.cysalio.mitenoapp.aixinbang.entity.PublishHelp;
import com.cysalio.mitenoapp.dto.ReqestBaseDTO;

/**
 * 受助人对外发布的视频接口
 *
 */
public class RequestPublishHelpDTO extends ReqestBaseDTO {

	private static final long serialVersionUID = -234388823482238318L;
	
	private PublishHelp publishHelp;

	public PublishHelp getPublishHelp() {
		return publishHelp;
	}

	public void setPublishHelp(PublishHelp publishHelp) {
		this.publishHelp = publishHelp;
	}

	/**
	 * Integer rather than int, so an unset page stays null instead of defaulting to 0.
	 */
	private Integer page;
	public Integer getPage() {
		return page;
	}

	public void setPage(Integer page) {
		this.page = page;
	}
	
	

}
