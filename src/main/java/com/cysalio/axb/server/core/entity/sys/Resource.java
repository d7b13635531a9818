package com.cysalio.axb.server.core.entity.sys;

import java.io.Serializable;

/**
 * 资源; its callers use no fields.
 */
public class Resource implements Serializable {

	private static final long serialVersionUID = 1L;

}
