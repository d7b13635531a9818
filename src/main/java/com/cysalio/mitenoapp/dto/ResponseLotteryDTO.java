/*
 * Extends ResponseBaseDTO with one LottAddress, which stays null until setLottaddress is called.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.LottAddress;

public class ResponseLotteryDTO extends ResponseBaseDTO {

	private LottAddress lottaddress;

	public LottAddress getLottaddress() {
		return lottaddress;
	}

	public void setLottaddress(LottAddress lottaddress) {
		this.lottaddress = lottaddress;
	}
}
