/*
 * Serializable pairing of an int typeId with its typeName; typeId reads 0 and typeName reads null
 * until their setters are called.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;

public class ClassifyType implements Serializable {

	private static final long serialVersionUID = 1L;

	private int typeId;
	private String typeName;

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
