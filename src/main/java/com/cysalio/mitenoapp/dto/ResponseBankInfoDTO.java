/*
 * Extends ResponseBaseDTO with one BankInfo object, which is null until its setter is called.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.BankInfo;

public class ResponseBankInfoDTO extends ResponseBaseDTO {

	private BankInfo bankInfo;

	public BankInfo getBankInfo() {
		return bankInfo;
	}

	public void setBankInfo(BankInfo bankInfo) {
		this.bankInfo = bankInfo;
	}
}
