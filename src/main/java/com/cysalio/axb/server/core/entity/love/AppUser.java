package com.cysalio.axb.server.core.entity.love;

import java.io.Serializable;

/**
 * APP用户; its callers use no fields.
 */
public class AppUser implements Serializable {

	private static final long serialVersionUID = 1L;

}
