package com.cysalio.axb.server.core.entity.love;

import java.io.Serializable;

/**
 * 举报分类; its callers use no fields.
 */
public class ReportType implements Serializable {

	private static final long serialVersionUID = 1L;

}
