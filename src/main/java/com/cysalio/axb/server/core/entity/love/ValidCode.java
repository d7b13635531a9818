package com.cysalio.axb.server.core.entity.love;

import java.io.Serializable;

/**
 * 验证码; its callers use no fields.
 */
public class ValidCode implements Serializable {

	private static final long serialVersionUID = 1L;

}
