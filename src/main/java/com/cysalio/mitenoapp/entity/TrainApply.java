/*
 * Mutable serializable record of one application. It holds ids and a state code, personal details,
 * a start and end date, certificate data, an int card flag and bank details. Every accessor only
 * reads or writes its field, with no validation or derived values. Rules about allowed states,
 * date order and which fields must be filled belong to the callers.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;
import java.util.Date;

public class TrainApply implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * applyId, trainCati, state, sex and isCard are ints, so unset values read as 0 and can't be
	 * told apart from an explicit 0.
	 */
	private int applyId;
	private int trainCati;
	private int state;
	private String userName;
	/**
	 * No range is enforced, so any int is stored as given.
	 */
	private int sex;
	private String nation;
	/**
	 * The field and its accessors keep the uppercase name: getIDKey and setIDKey.
	 */
	private String IDKey;
	private String phoneNum;
	private String homeAddress;
	private String school;
	/**
	 * Each Date setter keeps the caller's object, not a copy. Nothing checks that endDate follows
	 * startDate.
	 */
	private Date startDate;
	private Date endDate;
	/**
	 * certiCode and giveCertiDate are independent. Setting one does not set or clear the other.
	 */
	private String certiCode;
	private Date giveCertiDate;
	private int isCard;
	private String bank;
	private String bankUName;
	/**
	 * Held as a String, so leading zeros are kept. No length or digit check is done here.
	 */
	private String bandNum;

	public int getApplyId() {
		return applyId;
	}

	public void setApplyId(int applyId) {
		this.applyId = applyId;
	}

	public int getTrainCati() {
		return trainCati;
	}

	public void setTrainCati(int trainCati) {
		this.trainCati = trainCati;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getIDKey() {
		return IDKey;
	}

	public void setIDKey(String IDKey) {
		this.IDKey = IDKey;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getHomeAddress() {
		return homeAddress;
	}

	public void setHomeAddress(String homeAddress) {
		this.homeAddress = homeAddress;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getCertiCode() {
		return certiCode;
	}

	public void setCertiCode(String certiCode) {
		this.certiCode = certiCode;
	}

	public Date getGiveCertiDate() {
		return giveCertiDate;
	}

	public void setGiveCertiDate(Date giveCertiDate) {
		this.giveCertiDate = giveCertiDate;
	}

	public int getIsCard() {
		return isCard;
	}

	public void setIsCard(int isCard) {
		this.isCard = isCard;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getBankUName() {
		return bankUName;
	}

	public void setBankUName(String bankUName) {
		this.bankUName = bankUName;
	}

	public String getBandNum() {
		return bandNum;
	}

	public void setBandNum(String bandNum) {
		this.bandNum = bandNum;
	}
}
