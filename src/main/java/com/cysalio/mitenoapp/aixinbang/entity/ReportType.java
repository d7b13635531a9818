/*
 * Serializable pair of a report type id and its name; the id is a boxed Integer, so it reads as
 * null until set.
 */
package com.cysalio.mitenoapp.aixinbang.entity;

import java.io.Serializable;

public class ReportType implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer rtId;
	private String rtName;

	public Integer getRtId() {
		return rtId;
	}

	public void setRtId(Integer rtId) {
		this.rtId = rtId;
	}

	public String getRtName() {
		return rtName;
	}

	public void setRtName(String rtName) {
		this.rtName = rtName;
	}
}
