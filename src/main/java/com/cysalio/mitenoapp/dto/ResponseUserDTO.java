/*
 * Extends ResponseBaseDTO with a SysUser, an error string, a path string, a createCard flag and
 * two lists, one of UserGoods and one of Groupcati. Every field is independent and stored by
 * reference, so the lists and the user object are shared with whoever set them. Unset object
 * fields read null, and createCard reads false.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.Groupcati;
import com.cysalio.mitenoapp.entity.SysUser;
import com.cysalio.mitenoapp.entity.UserGoods;
import java.util.List;

public class ResponseUserDTO extends ResponseBaseDTO {

	private SysUser user;
	private String error;
	private String path;
	private boolean createCard;
	private List<UserGoods> consumeList;
	private List<Groupcati> list;

	public SysUser getUser() {
		return user;
	}

	public void setUser(SysUser user) {
		this.user = user;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isCreateCard() {
		return createCard;
	}

	public void setCreateCard(boolean createCard) {
		this.createCard = createCard;
	}

	public List<UserGoods> getConsumeList() {
		return consumeList;
	}

	public void setConsumeList(List<UserGoods> consumeList) {
		this.consumeList = consumeList;
	}

	public List<Groupcati> getList() {
		return list;
	}

	public void setList(List<Groupcati> list) {
		this.list = list;
	}
}
