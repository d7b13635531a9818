/*
 * Adds one card number string, cardbin, to the inherited fields; its setter stores it unchecked.
 */
package com.cysalio.mitenoapp.dto;

public class RequestBankInfoDTO extends ReqestBaseDTO {
	
	/**
	 * 私有变量序列化
	 */
	private static final long serialVersionUID = 1L;
	
	private String cardbin; //银行卡号

	public String getCardbin() {
		return cardbin;
	}

	public void setCardbin(String cardbin) {
		this.cardbin = cardbin;
	}
	
	

}
