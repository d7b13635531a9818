/*
 * Serializable pair of an item type id and its name; the id is a boxed Integer, so it reads as
 * null until set.
 */
package com.cysalio.mitenoapp.aixinbang.entity;

import java.io.Serializable;

public class ItemsType implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer itId;
	private String itName;

	public Integer getItId() {
		return itId;
	}

	public void setItId(Integer itId) {
		this.itId = itId;
	}

	public String getItName() {
		return itName;
	}

	public void setItName(String itName) {
		this.itName = itName;
	}
}
