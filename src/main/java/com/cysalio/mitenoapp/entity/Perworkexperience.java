/*
 * Mutable serializable record of one work entry: its own id, the id of the resume it belongs to,
 * company, position, an optional salary id, start and end dates as text, and a description.
 * Accessors only read and write fields.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;

public class Perworkexperience implements Serializable {

	private static final long serialVersionUID = 1L;

	private int workId;
	private int resumId;
	private String companyName;
	private String position;
	/**
	 * salaryId is an Integer, so null can mean not set. workId and resumId are ints and default to
	 * 0.
	 */
	private Integer salaryId;
	/**
	 * Both dates are plain Strings. No format is checked here, and nothing ensures the start comes
	 * before the end.
	 */
	private String startDate;
	private String endDate;
	private String workDescription;

	public int getWorkId() {
		return workId;
	}

	public void setWorkId(int workId) {
		this.workId = workId;
	}

	public int getResumId() {
		return resumId;
	}

	public void setResumId(int resumId) {
		this.resumId = resumId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public Integer getSalaryId() {
		return salaryId;
	}

	public void setSalaryId(Integer salaryId) {
		this.salaryId = salaryId;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getWorkDescription() {
		return workDescription;
	}

	public void setWorkDescription(String workDescription) {
		this.workDescription = workDescription;
	}
}
