package com.cysalio.axb.server.core.entity.sys;

import java.io.Serializable;

/**
 * 角色; its callers use no fields.
 */
public class Role implements Serializable {

	private static final long serialVersionUID = 1L;

}
