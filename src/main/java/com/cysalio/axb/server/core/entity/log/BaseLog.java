/*
 * Declares a serializable base type that itself holds no fields.
 */
package com.cysalio.axb.server.core.entity.log;

import java.io.Serializable;

/**
 * 日志基类; its callers use no fields.
 */
public class BaseLog implements Serializable {

	private static final long serialVersionUID = 1L;

}
