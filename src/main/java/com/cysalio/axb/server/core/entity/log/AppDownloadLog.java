/*
 * Subclass of BaseLog that adds no fields or methods of its own.
 */
package com.cysalio.axb.server.core.entity.log;

public class AppDownloadLog extends BaseLog {

	/**
	 * app下载用户统计
	 */
	private static final long serialVersionUID = 1L;

}
