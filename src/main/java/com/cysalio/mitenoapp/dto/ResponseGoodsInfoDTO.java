/*
 * Extends ResponseBaseDTO with one goods entry typed as RequestGoodsInfoDTO, which is null until
 * set.
 */
package com.cysalio.mitenoapp.dto;

public class ResponseGoodsInfoDTO extends ResponseBaseDTO {

	private RequestGoodsInfoDTO goodsInfo;

	public RequestGoodsInfoDTO getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(RequestGoodsInfoDTO goodsInfo) {
		this.goodsInfo = goodsInfo;
	}
}
