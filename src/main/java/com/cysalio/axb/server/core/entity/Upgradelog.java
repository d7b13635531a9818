/*
 * Declares a serializable type that has no fields and no methods.
 */
package com.cysalio.axb.server.core.entity;

import java.io.Serializable;

/**
 * 版本升级记录; its callers use no fields.
 */
public class Upgradelog implements Serializable {

	private static final long serialVersionUID = 1L;

}
