/*
 * Holds one item category: its id, display name and sort position. Id and position are boxed, so
 * they stay null until set, and the class has only getters and setters.
 */
package com.cysalio.axb.server.core.entity;

import java.io.Serializable;

/**
 * 物品类别
 */
public class ItemsType implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 类别ID */
	private Integer itId;
	/** 类别名称 */
	private String itName;
	/** 排序 */
	private Integer itIndex;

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

	public Integer getItIndex() {
		return itIndex;
	}

	public void setItIndex(Integer itIndex) {
		this.itIndex = itIndex;
	}

}
