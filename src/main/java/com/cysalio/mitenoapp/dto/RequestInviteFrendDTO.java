package com.cysalio.mitenoapp.dto;

/**
 * Adds nothing beyond the inherited base fields.
 */
public class RequestInviteFrendDTO extends ReqestBaseDTO{

	/**
	 * 私有变量序列化
	 */
	private static final long serialVersionUID = 1L;

}
