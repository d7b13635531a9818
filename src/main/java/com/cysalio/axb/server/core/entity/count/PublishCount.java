/*
 * Serializable class with no fields beyond serialVersionUID, so instances hold no data.
 */
package com.cysalio.axb.server.core.entity.count;

import java.io.Serializable;

public class PublishCount implements Serializable {

	/**
	 * 已发布心愿的相关统计
	 */
	private static final long serialVersionUID = 1L;

}
