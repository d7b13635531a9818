/*
 * Extends ResponseBaseDTO with an int roleid and a createCard flag, which read 0 and false until
 * set.
 */
package com.cysalio.mitenoapp.dto;

public class ResponseLoginNameDTO extends ResponseBaseDTO {

	private int roleid;
	private boolean createCard;

	public int getRoleid() {
		return roleid;
	}

	public void setRoleid(int roleid) {
		this.roleid = roleid;
	}

	public boolean isCreateCard() {
		return createCard;
	}

	public void setCreateCard(boolean createCard) {
		this.createCard = createCard;
	}
}
