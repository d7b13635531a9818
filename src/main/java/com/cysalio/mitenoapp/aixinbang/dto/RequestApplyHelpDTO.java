/*
 * Carries a help-application request: one ApplyHelp record, an optional DonateLove record and a
 * page number, added to whatever RequestBankInfoDTO already holds. Each property is a plain field
 * whose setter stores the reference as given and whose getter returns it, with no checks.
 */
package com.cysalio.mitenoapp.aixinbang.dto;

import com.cysalio.mitenoapp.aixinbang.entity.ApplyHelp;
import com.cysalio.mitenoapp.aixinbang.entity.DonateLove;
import com.cysalio.mitenoapp.dto.RequestBankInfoDTO;

/**
 * 受助人申请帮助DTO
 * @See    ApplyHelp
 *
 */
public class RequestApplyHelpDTO extends RequestBankInfoDTO {
	private static final long serialVersionUID = -4915547904571826569L;
	
	private ApplyHelp applyHelp;
	private DonateLove donateLove;
	
	
	public ApplyHelp getApplyHelp() {
		return applyHelp;
	}
	
	public DonateLove getDonateLove() {
		return donateLove;
	}

	public void setDonateLove(DonateLove donateLove) {
		this.donateLove = donateLove;
	}



	public void setApplyHelp(ApplyHelp applyHelp) {
		this.applyHelp = applyHelp;
	}
	
	/**
	 * Declared as Integer, so a request that never sets it leaves null rather than 0.
	 */
	private Integer page;



	public Integer getPage() {
		return page;
	}



	public void setPage(Integer page) {
		this.page = page;
	}
	
	
}
