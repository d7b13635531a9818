/*
 * Request holder for a donation: one DonateLove record and a page number, each kept in a plain
 * field whose accessors store and return the value unchanged, with no validation.
 */
package com.cysalio.mitenoapp.aixinbang.dto;

import com.cysalio.mitenoapp.aixinbang.entity.DonateLove;
import com.cysalio.mitenoapp.dto.ReqestBaseDTO;

public class RequestDonateLoveDTO extends ReqestBaseDTO{

	private DonateLove donateLove;
	private Integer page;
	public DonateLove getDonateLove() {
		return donateLove;
	}

	public void setDonateLove(DonateLove donateLove) {
		this.donateLove = donateLove;
	}

	public Integer getPage() {
		return page;
	}

	public void setPage(Integer page) {
		this.page = page;
	}
}
