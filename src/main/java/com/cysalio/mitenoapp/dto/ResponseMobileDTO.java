/*
 * Extends ResponseBaseDTO with one MobileInfo, which stays null until setMobileInfo is called.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.MobileInfo;

public class ResponseMobileDTO extends ResponseBaseDTO {

	private MobileInfo mobileInfo;

	public MobileInfo getMobileInfo() {
		return mobileInfo;
	}

	public void setMobileInfo(MobileInfo mobileInfo) {
		this.mobileInfo = mobileInfo;
	}
}
