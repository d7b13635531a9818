package com.cysalio.axb.server.core.entity.love;

import java.io.Serializable;

/**
 * 预约; its callers use no fields.
 */
public class Reserve implements Serializable {

	private static final long serialVersionUID = 1L;

}
