/*
 * Response that can hold one UserGoods record and a list of them. The two are set separately, and
 * neither is checked against the other.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.UserGoods;

import java.util.List;

public class ResponseUserGoodsDTO extends ResponseBaseDTO {
	private static final long serialVersionUID = 1L;

	private UserGoods userGoods;
	
	private List<UserGoods> list;

	public UserGoods getUserGoods() {
		return userGoods;
	}

	public void setUserGoods(UserGoods userGoods) {
		this.userGoods = userGoods;
	}

	public List<UserGoods> getList() {
		return list;
	}

	public void setList(List<UserGoods> list) {
		this.list = list;
	}

}
