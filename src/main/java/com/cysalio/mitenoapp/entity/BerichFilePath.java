/*
 * Serializable type declaring no fields; as written, an instance holds nothing.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;

public class BerichFilePath implements Serializable {

	private static final long serialVersionUID = 1L;


}
