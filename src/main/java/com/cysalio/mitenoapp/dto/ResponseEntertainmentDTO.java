/*
 * Response extending ResponseBaseDTO that returns a list of EntertainmentInfo entries, null until
 * setEntertainmentlist is called.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.EntertainmentInfo;

import java.util.List;

public class ResponseEntertainmentDTO extends ResponseBaseDTO{
	
	private List<EntertainmentInfo> entertainmentlist;

	public List<EntertainmentInfo> getEntertainmentlist() {
		return entertainmentlist;
	}

	public void setEntertainmentlist(List<EntertainmentInfo> entertainmentlist) {
		this.entertainmentlist = entertainmentlist;
	}
}
