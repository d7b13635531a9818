/*
 * Response for a phone change that adds no fields beyond ResponseBaseDTO, only its own
 * serialVersionUID.
 */
package com.cysalio.mitenoapp.dto;

public class ResponseChangePhoneDTO extends ResponseBaseDTO{

	private static final long serialVersionUID = 1L;

}
