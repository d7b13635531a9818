/*
 * Request fields for a user's goods and score operations: a goods name, operatorscatiId, the id
 * and count of goods to buy, and cardType, scores, reCount, signDate and scoreType, each behind a
 * getter and setter pair.
 */
package com.cysalio.mitenoapp.dto;

public class RequestUserGoodsDTO extends ReqestBaseDTO{
	private static final long serialVersionUID = 1L;
	private String goodsName;
	/**
	 * A boxed Integer, unlike the int fields, so it is null until set, while every int field here
	 * reads as 0 when never assigned.
	 */
	private Integer operatorscatiId;
	private int buyGoodsId; 
	private int buyCount; 
	public int getBuyGoodsId() {
		return buyGoodsId;
	}
	public void setBuyGoodsId(int buyGoodsId) {
		this.buyGoodsId = buyGoodsId;
	}
	public int getBuyCount() {
		return buyCount;
	}
	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}
	private int cardType;
	private int scores;
	private int reCount;
	/**
	 * Kept as a String, so the date format is whatever the caller supplies; no parsing or checking
	 * happens in this class.
	 */
	private String signDate;
	private int scoreType;

	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public Integer getOperatorscatiId() {
		return operatorscatiId;
	}
	public void setOperatorscatiId(Integer operatorscatiId) {
		this.operatorscatiId = operatorscatiId;
	}
	public int getCardType() {
		return cardType;
	}
	public void setCardType(int cardType) {
		this.cardType = cardType;
	}
	public int getScores() {
		return scores;
	}
	public void setScores(int scores) {
		this.scores = scores;
	}
	public int getReCount() {
		return reCount;
	}
	public void setReCount(int reCount) {
		this.reCount = reCount;
	}
	public String getSignDate() {
		return signDate;
	}
	public void setSignDate(String signDate) {
		this.signDate = signDate;
	}
	public int getScoreType() {
		return scoreType;
	}
	public void setScoreType(int scoreType) {
		this.scoreType = scoreType;
	}
}
