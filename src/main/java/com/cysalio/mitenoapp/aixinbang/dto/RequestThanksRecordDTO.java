/*
 * Request carrying one ThanksRecord on top of RequestBankInfoDTO, through a getter and setter that
 * hold the reference unchanged.
 */
package com.cysalio.mitenoapp.aixinbang.dto;

import com.cysalio.mitenoapp.aixinbang.entity.ThanksRecord;
import com.cysalio.mitenoapp.dto.RequestBankInfoDTO;

/**
 * 谢谢记录DTO
 *
 */
public class RequestThanksRecordDTO extends RequestBankInfoDTO {

	private static final long serialVersionUID = 1L;
	/**
	 * 谢谢记录 
	 */
	private ThanksRecord thanksRecord;
	
	public ThanksRecord getThanksRecord() {
		return thanksRecord;
	}

	public void setThanksRecord(ThanksRecord thanksRecord) {
		this.thanksRecord = thanksRecord;
	}
}
