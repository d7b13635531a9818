/*
 * Response wrapping one RCloundToken object; it implements Serializable and fixes serialVersionUID
 * at 1, which keeps the serialized class version stable.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.RCloundToken;

import java.io.Serializable;

public class ResponseTokenDTO extends ResponseBaseDTO implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private RCloundToken token;

	public RCloundToken getToken() {
		return token;
	}

	public void setToken(RCloundToken token) {
		this.token = token;
	}
	
	

}
