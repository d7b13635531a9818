/*
 * Carries one FeedBack entity, stored and returned by reference, on top of the base request
 * fields.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.FeedBack;

public class RequestFeedBackDTO extends ReqestBaseDTO{

	public FeedBack getFeedBack() {
		return feedBack;
	}

	public void setFeedBack(FeedBack feedBack) {
		this.feedBack = feedBack;
	}

	private FeedBack feedBack;
	
}
