/*
 * A Serializable type that declares no fields besides its serialVersionUID.
 */
package com.cysalio.mitenoapp.aixinbang.entity;

import java.io.Serializable;

public class Comment implements Serializable {

	private static final long serialVersionUID = 1L;


}
