/*
 * Serializable type with no fields of its own, so its instances carry no data.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;

public class BankInfo implements Serializable {

	private static final long serialVersionUID = 1L;


}
