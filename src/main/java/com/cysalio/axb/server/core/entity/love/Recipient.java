package com.cysalio.axb.server.core.entity.love;

import java.io.Serializable;

/**
 * 受助人; its callers use no fields.
 */
public class Recipient implements Serializable {

	private static final long serialVersionUID = 1L;

}
