/*
 * Extends BaseLog and adds nothing, so it carries no state.
 */
package com.cysalio.axb.server.core.entity.log;

/**
 * 登录日志; its callers use no fields.
 */
public class LoginLog extends BaseLog {

	private static final long serialVersionUID = 1L;

}
