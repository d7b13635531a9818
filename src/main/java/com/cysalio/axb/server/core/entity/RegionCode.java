/*
 * Declares a serializable type with no fields or behaviour of its own.
 */
package com.cysalio.axb.server.core.entity;

import java.io.Serializable;

/**
 * 地区编码; its callers use no fields.
 */
public class RegionCode implements Serializable {

	private static final long serialVersionUID = 1L;

}
