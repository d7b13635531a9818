/*
 * Serializable class declaring only serialVersionUID; it has no data fields.
 */
package com.cysalio.axb.server.core.entity.count;

import java.io.Serializable;

public class RegisterCount implements Serializable {

	/**
	* 用户注册的相关统计
	*/
	private static final long serialVersionUID = 1L;

}
