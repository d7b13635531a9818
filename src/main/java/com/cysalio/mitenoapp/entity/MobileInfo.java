/*
 * Serializable group of three strings, with a getter and setter for each and no checks.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;

public class MobileInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String catName;
	private String carrier;
	/**
	 * Stored as given, with no format check. It is null until set.
	 */
	private String areaVid;

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public String getCarrier() {
		return carrier;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public String getAreaVid() {
		return areaVid;
	}

	public void setAreaVid(String areaVid) {
		this.areaVid = areaVid;
	}
}
