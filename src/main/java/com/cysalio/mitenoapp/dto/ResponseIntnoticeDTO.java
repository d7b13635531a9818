/*
 * Response extending ResponseBaseDTO that returns a list of Internalnotice records through a
 * getter and setter, with a fixed serialVersionUID of 1.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.Internalnotice;

import java.util.List;

public class ResponseIntnoticeDTO extends ResponseBaseDTO{
	private static final long serialVersionUID = 1L;
	
	private List<Internalnotice> intnoticeList;

	public List<Internalnotice> getIntnoticeList() {
		return intnoticeList;
	}

	public void setIntnoticeList(List<Internalnotice> intnoticeList) {
		this.intnoticeList = intnoticeList;
	}
	
	

}
