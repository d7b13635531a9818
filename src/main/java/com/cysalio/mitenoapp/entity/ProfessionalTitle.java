/*
 * Pairs an int title id with a description string through plain getters and setters, with no
 * validation; until set, the id reads as 0 and the description as null.
 */
package com.cysalio.mitenoapp.entity;

public class ProfessionalTitle {
	private int proTitleId;
	private String proTitleDesc;
	public int getProTitleId() {
		return proTitleId;
	}
	public void setProTitleId(int proTitleId) {
		this.proTitleId = proTitleId;
	}
	public String getProTitleDesc() {
		return proTitleDesc;
	}
	public void setProTitleDesc(String proTitleDesc) {
		this.proTitleDesc = proTitleDesc;
	}
	
}
