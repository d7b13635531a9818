/*
 * Response for help applications that can carry a single ApplyHelp, a list of them, or both,
 * beside whatever ResponseBaseDTO holds. Each is set and read independently.
 */
package com.cysalio.mitenoapp.aixinbang.dto;

import com.cysalio.mitenoapp.aixinbang.entity.ApplyHelp;
import com.cysalio.mitenoapp.dto.ResponseBaseDTO;

import java.util.List;

/**
 * 受助人申请帮助返回参数
 */
public class ResponseApplyHelpDTO extends ResponseBaseDTO {

	/**
	 *	@Fields applyHelp :受助邀请申请  
	 *	@Fields applyHelpList : 申请列表
	 */
	private ApplyHelp applyHelp;
	/**
	 * Stays null until setApplyHelpList is called; it is never an empty list by default.
	 */
	private List<ApplyHelp> applyHelpList;


	public List<ApplyHelp> getApplyHelpList() {
		return applyHelpList;
	}

	public void setApplyHelpList(List<ApplyHelp> applyHelpList) {
		this.applyHelpList = applyHelpList;
	}

	public ApplyHelp getApplyHelp() {
		return applyHelp;
	}

	public void setApplyHelp(ApplyHelp applyHelp) {
		this.applyHelp = applyHelp;
	}
	
}
