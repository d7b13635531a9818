package com.cysalio.axb.server.core.entity.love;

import java.io.Serializable;

/**
 * 爱心活动; its callers use no fields.
 */
public class LoveActivity implements Serializable {

	private static final long serialVersionUID = 1L;

}
