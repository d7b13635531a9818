/*
 * Logistics response holding one OgisticsInfo and a list of them, added to ResponseBaseDTO. The
 * two fields are unrelated in code, so setting one leaves the other untouched.
 */
package com.cysalio.mitenoapp.aixinbang.dto;

import com.cysalio.mitenoapp.aixinbang.entity.OgisticsInfo;
import com.cysalio.mitenoapp.dto.ResponseBaseDTO;

import java.util.List;

/**
 * 物流信息   
 *
 */
public class ResponseOgisticsInfoDTO extends ResponseBaseDTO {

	private static final long serialVersionUID = 1L;

	private OgisticsInfo ogisticsInfo;

	/**
	 * Null until setOgisticsInfoList is called; callers must check before iterating.
	 */
	private List<OgisticsInfo> ogisticsInfoList;

	public List<OgisticsInfo> getOgisticsInfoList() {
		return ogisticsInfoList;
	}

	public void setOgisticsInfoList(List<OgisticsInfo> ogisticsInfoList) {
		this.ogisticsInfoList = ogisticsInfoList;
	}

	public OgisticsInfo getOgisticsInfo() {
		return ogisticsInfo;
	}

	public void setOgisticsInfo(OgisticsInfo ogisticsInfo) {
		this.ogisticsInfo = ogisticsInfo;
	}
	
}
