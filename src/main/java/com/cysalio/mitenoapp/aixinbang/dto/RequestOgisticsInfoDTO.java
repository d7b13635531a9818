package com.cysalio.mitenoapp.aixinbang.dto;

import com.cysalio.mitenoapp.aixinbang.entity.OgisticsInfo;
import com.cysalio.mitenoapp.dto.RequestBankInfoDTO;

/**
 * 物流信息   
 *
 */
public class RequestOgisticsInfoDTO extends RequestBankInfoDTO {

	/**
	 * A fixed id of 1 keeps the serialized form compatible only while the id itself stays
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Null when the request carries no logistics record.
	 */
	private OgisticsInfo ogisticsInfo;

	/**
	 * @return ogisticsInfo : return the property ogisticsInfo.
	 */
	public OgisticsInfo getOgisticsInfo() {
		return ogisticsInfo;
	}

	/**
	 * @param ogisticsInfo : set the property ogisticsInfo.
	 */
	public void setOgisticsInfo(OgisticsInfo ogisticsInfo) {
		this.ogisticsInfo = ogisticsInfo;
	}
}
