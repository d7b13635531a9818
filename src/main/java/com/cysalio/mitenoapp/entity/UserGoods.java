/*
 * Mutable serializable record of one purchased item: names, card id and password, a score cost, a
 * use count and a buy date. Accessors only read and write fields.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;
import java.util.Date;

public class UserGoods implements Serializable {

	private static final long serialVersionUID = 1L;

	private String goodsName;
	private String carrName;
	private String cardId;
	/**
	 * A normal non-transient String, so it is included whenever this object is serialized.
	 */
	private String cardPassword;
	/**
	 * feeScore and useCount are ints starting at 0. Nothing here stops them from going negative.
	 */
	private int feeScore;
	private int useCount;
	/**
	 * The setter keeps the caller's Date object.
	 */
	private Date buyDate;

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getCarrName() {
		return carrName;
	}

	public void setCarrName(String carrName) {
		this.carrName = carrName;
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

	public int getFeeScore() {
		return feeScore;
	}

	public void setFeeScore(int feeScore) {
		this.feeScore = feeScore;
	}

	public int getUseCount() {
		return useCount;
	}

	public void setUseCount(int useCount) {
		this.useCount = useCount;
	}

	public Date getBuyDate() {
		return buyDate;
	}

	public void setBuyDate(Date buyDate) {
		this.buyDate = buyDate;
	}
}
