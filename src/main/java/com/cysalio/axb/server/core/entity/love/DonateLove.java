package com.cysalio.axb.server.core.entity.love;

import java.io.Serializable;

/**
 * 爱心捐助; its callers use no fields.
 */
public class DonateLove implements Serializable {

	private static final long serialVersionUID = 1L;

}
