/*
 * Adds no fields; only the inherited ReqestBaseDTO values are carried.
 */
package com.cysalio.mitenoapp.dto;

import java.io.Serializable;

public class RequestAudioProgressDTO extends ReqestBaseDTO implements Serializable{
	
	/**
	 * 私有变量序列化
	 */
	private static final long serialVersionUID = 1L;
	
}
