/*
 * Serializable list entry with an id, name, type and a selection flag that can change after the
 * entry is built.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;

public class GoodsMallItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private int type;
	/** 1 selected, 2 not selected */
	private int selected;

	/**
	 * All four values come only through this constructor. After that only selected can change,
	 * since id, name and type have no setters and type has no getter.
	 */
	public GoodsMallItem(int id, String name, int type, int selected) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.selected = selected;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}
}
