/*
 * Response holding one ThanksRecord and a list of them in trList, exposed through plain accessors
 * that neither copy nor check their values.
 */
package com.cysalio.mitenoapp.aixinbang.dto;

import com.cysalio.mitenoapp.aixinbang.entity.ThanksRecord;
import com.cysalio.mitenoapp.dto.ResponseBaseDTO;

import java.util.List;

/**
 * 谢谢记录DTO返回类
 *
 */
public class ResponseThanksRecordDTO extends ResponseBaseDTO {

	/**
	 * Fixed value keeps the serialized form matching across recompiles that leave fields
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 反馈记录
	 */
	private ThanksRecord thanksRecord;
	
	/**
	 * 反馈记录
	 */
	private List<ThanksRecord> trList;

	public ThanksRecord getThanksRecord() {
		return thanksRecord;
	}

	public void setThanksRecord(ThanksRecord thanksRecord) {
		this.thanksRecord = thanksRecord;
	}

	public List<ThanksRecord> getTrList() {
		return trList;
	}

	public void setTrList(List<ThanksRecord> trList) {
		this.trList = trList;
	}

}
