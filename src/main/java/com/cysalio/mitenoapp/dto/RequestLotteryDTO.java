/*
 * Lottery query by login name, with its own pageStart offset, pSize row count and a LottAddress
 * entity. These two paging values are separate from the inherited pageNow, pageSize, startRow and
 * endRow, and setting one pair leaves the other unchanged.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.LottAddress;

/**
 *商家信息抽奖查询的dto
 *
 */
public class RequestLotteryDTO extends ReqestBaseDTO {
	
	private String loginname;//用户登录名
	
	/**
	 * For example, pageStart 20 with pSize 10 asks for ten rows beginning at position 20.
	 */
	private int pageStart; //查询的开始位置
	
	private int pSize; //查询的条数

	private LottAddress lottaddress;//地址信息

	public String getLoginname() {
		return loginname;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public int getPageStart() {
		return pageStart;
	}

	public void setPageStart(int pageStart) {
		this.pageStart = pageStart;
	}

	public int getpSize() {
		return pSize;
	}

	public void setpSize(int pSize) {
		this.pSize = pSize;
	}

	public LottAddress getLottaddress() {
		return lottaddress;
	}

	public void setLottaddress(LottAddress lottaddress) {
		this.lottaddress = lottaddress;
	}
}
