/*
 * Response for published help entries, carrying one PublishHelp and a list of them beside
 * ResponseBaseDTO. Getters return the stored references directly, so changes made through them
 * reach this object.
 */
package com.cysalio.mitenoapp.aixinbang.dto;

import com.cysalio.mitenoapp.aixinbang.entity.PublishHelp;
import com.cysalio.mitenoapp.dto.ResponseBaseDTO;

import java.util.List;

/**
 * 受助人对外发布的视频接口返回参数
 */
public class ResponsePublishHelpDTO extends ResponseBaseDTO {

	private static final long serialVersionUID = -971411247934593386L;

	private PublishHelp publishHelp;

	/**
	 * Null unless a setter supplies a list; no empty default is created.
	 */
	private List<PublishHelp> publishHelpList;

	public List<PublishHelp> getPublishHelpList() {
		return publishHelpList;
	}

	public void setPublishHelpList(List<PublishHelp> publishHelpList) {
		this.publishHelpList = publishHelpList;
	}

	public PublishHelp getPublishHelp() {
		return publishHelp;
	}

	public void setPublishHelp(PublishHelp publishHelp) {
		this.publishHelp = publishHelp;
	}
}
