/*
 * Serializable class whose only member is its serialVersionUID; instances carry no data.
 */
package com.cysalio.axb.server.core.entity.count;

import java.io.Serializable;

public class FinishCount implements Serializable {

	/**
	 * 已完成心愿的相关统计
	 */
	private static final long serialVersionUID = 1L;

}
