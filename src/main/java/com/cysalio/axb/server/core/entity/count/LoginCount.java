/*
 * Declares an empty serializable type with no state or logic.
 */
package com.cysalio.axb.server.core.entity.count;

import java.io.Serializable;

/**
 * 登录统计; its callers use no fields.
 */
public class LoginCount implements Serializable {

	private static final long serialVersionUID = 1L;

}
