package com.cysalio.axb.server.core.entity.love;

import java.io.Serializable;

/**
 * 申请帮助; its callers use no fields.
 */
public class ApplyHelp implements Serializable {

	private static final long serialVersionUID = 1L;

}
