/*
 * Serializable category record with an int id, a name string and a remark, with getters and
 * setters.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;

public class TrainCati implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	/**
	 * Free text, null until set.
	 */
	private String cati;
	private String remark;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCati() {
		return cati;
	}

	public void setCati(String cati) {
		this.cati = cati;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
