/*
 * Serializable description of one entry: a code, a display name, an activity string and an image
 * string, each with a getter and setter.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;

public class MenuItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String name;
	/**
	 * activity is only a String. Nothing here checks that it refers to anything that exists.
	 */
	private String activity;
	private String img;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
