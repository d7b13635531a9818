/*
 * Response holding a list of Pushinfo messages beside the inherited base fields; the list stays
 * null until setPushMessages is called.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.Pushinfo;

import java.util.List;

public class ResponsePushMessageDTO extends ResponseBaseDTO{

	private static final long serialVersionUID = 1L;
	private List<Pushinfo> pushMessages;
	public List<Pushinfo> getPushMessages() {
		return pushMessages;
	}
	public void setPushMessages(List<Pushinfo> pushMessages) {
		this.pushMessages = pushMessages;
	}
	
	
}
