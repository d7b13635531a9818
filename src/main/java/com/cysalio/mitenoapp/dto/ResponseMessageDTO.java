/*
 * Extends ResponseBaseDTO with two independent lists, one of Message and one of ChatMsgEntity.
 * Nothing here keeps the two in step, and either may be null while the other is set.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.Message;
import com.cysalio.mitenoapp.village.chat.ChatMsgEntity;
import java.util.List;

public class ResponseMessageDTO extends ResponseBaseDTO {

	private List<Message> messages;
	private List<ChatMsgEntity> entities;

	public List<Message> getMessages() {
		return messages;
	}

	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}

	public List<ChatMsgEntity> getEntities() {
		return entities;
	}

	public void setEntities(List<ChatMsgEntity> entities) {
		this.entities = entities;
	}
}
