/*
 * Donation response that can hold one DonateLove and a list of them in dllist, both independent
 * and both null until their setters run.
 */
package com.cysalio.mitenoapp.aixinbang.dto;

import com.cysalio.mitenoapp.aixinbang.entity.DonateLove;
import com.cysalio.mitenoapp.dto.ResponseBaseDTO;

import java.util.List;

public class ResponseDonateLoveDTO extends ResponseBaseDTO {

	private DonateLove donateLove;
	private List<DonateLove> dllist;
	
	public DonateLove getDonateLove() {
		return donateLove;
	}

	public void setDonateLove(DonateLove donateLove) {
		this.donateLove = donateLove;
	}

	public List<DonateLove> getDllist() {
		return dllist;
	}

	public void setDllist(List<DonateLove> dllist) {
		this.dllist = dllist;
	}

}
