/*
 * Read-only pair of strings. With no setters and no constructor arguments, a new instance holds
 * null in both.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;

public class Groupcati implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
