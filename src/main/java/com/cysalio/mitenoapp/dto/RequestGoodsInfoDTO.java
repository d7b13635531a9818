/*
 * Describes one goods item for a request on top of ReqestBaseDTO: id, name, description, image, a
 * card id and card password, operatorscatiId, isBuy, card type, stock, reCount, feeScore and
 * carrName. Every setter stores its argument with no range or null check. The int fields read 0
 * when never set, so 0 cannot be told apart from an unsupplied value.
 */
package com.cysalio.mitenoapp.dto;

public class RequestGoodsInfoDTO extends ReqestBaseDTO {

	/**
	 * 私有变量序列化
	 */
	private static final long serialVersionUID = 1L;

	private int goodsId;

	private String goodsName;

	private String goodsDes;
	
	private String cardId;
	
	/**
	 * Kept as a plain String and returned unchanged by its getter.
	 */
	private String cardPassword;

	/**
	 * The only Integer here, so a missing value is null; every other numeric field in this class
	 * is a primitive int.
	 */
	private Integer operatorscatiId;
	
	/**
	 * An int rather than a boolean; this class accepts any int for it.
	 */
	private int isBuy;
	
	private String goodsImage;
	
	private int cardType;
	
	/**
	 * No lower bound is enforced, so stock, reCount and feeScore can be set negative.
	 */
	private int stock;
	
	private int reCount;
	
	private int feeScore;
	
	private String carrName;

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsDes() {
		return goodsDes;
	}

	public void setGoodsDes(String goodsDes) {
		this.goodsDes = goodsDes;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getCardPassword() {
		return cardPassword;
	}

	public void setCardPassword(String cardPassword) {
		this.cardPassword = cardPassword;
	}

	public Integer getOperatorscatiId() {
		return operatorscatiId;
	}

	public void setOperatorscatiId(Integer operatorscatiId) {
		this.operatorscatiId = operatorscatiId;
	}

	public int getIsBuy() {
		return isBuy;
	}

	public void setIsBuy(int isBuy) {
		this.isBuy = isBuy;
	}

	public String getGoodsImage() {
		return goodsImage;
	}

	public void setGoodsImage(String goodsImage) {
		this.goodsImage = goodsImage;
	}

	public int getCardType() {
		return cardType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public int getReCount() {
		return reCount;
	}

	public void setReCount(int reCount) {
		this.reCount = reCount;
	}

	public int getFeeScore() {
		return feeScore;
	}

	public void setFeeScore(int feeScore) {
		this.feeScore = feeScore;
	}

	public String getCarrName() {
		return carrName;
	}

	public void setCarrName(String carrName) {
		this.carrName = carrName;
	}
	
	

}
