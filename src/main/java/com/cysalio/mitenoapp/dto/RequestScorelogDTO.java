/*
 * Adds no fields; only the inherited base request values are carried.
 */
package com.cysalio.mitenoapp.dto;

/**
 * 功能:积分记录查询请求类.<br>
 */
public class RequestScorelogDTO extends ReqestBaseDTO {


	private static final long serialVersionUID = 1L;
	
}
