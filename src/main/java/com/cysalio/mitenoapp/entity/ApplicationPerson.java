/*
 * Serializable record of one application. It holds a user id and an int type, a place from
 * villageId through province, city, county, town, village and address, host fields with a card id
 * and relationship, student fields with sex, card id, phone, school details and admission time,
 * bank fields, and two result fields. Every field except type is a string, so numbers, dates and
 * states are all kept as text with no format checks. Only type reads 0 when unset; the rest read
 * null.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;

public class ApplicationPerson implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private int type;
	/**
	 * villageId sits beside the separate village name string, and nothing here keeps the two in
	 * agreement.
	 */
	private String villageId;
	private String province;
	private String city;
	private String county;
	private String town;
	private String village;
	private String address;
	private String hostName;
	/**
	 * hostCardID and studentCardID are text, so any letter or leading zero in an id survives
	 * unchanged.
	 */
	private String hostCardID;
	private String relationship;
	private String national;
	private String studentName;
	private String studentSex;
	private String studentCardID;
	private String studentTel;
	private String school;
	private String schoolType;
	private String schoolLife;
	private String professional;
	/**
	 * admissionTime is plain text rather than a Date, unlike ClassifyInfo.pubDate, so any parsing
	 * falls to the code that reads it.
	 */
	private String admissionTime;
	private String bankName;
	private String bankAccountName;
	/**
	 * bankNum and yuLuCardNum are strings, so leading zeros and long digit runs are kept exactly
	 * as given.
	 */
	private String bankNum;
	private String yuLuCardNum;
	/**
	 * contrastResult and auditState are free text; no allowed values are defined here, so any code
	 * that compares them must agree on the exact strings.
	 */
	private String contrastResult;
	private String auditState;

	/**
	 * The getters and setters are plain pass-throughs; a setter neither trims nor validates, so an
	 * empty string and null are stored as different values.
	 */
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getVillageId() {
		return villageId;
	}

	public void setVillageId(String villageId) {
		this.villageId = villageId;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getTown() {
		return town;
	}

	public void setTown(String town) {
		this.town = town;
	}

	public String getVillage() {
		return village;
	}

	public void setVillage(String village) {
		this.village = village;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getHostCardID() {
		return hostCardID;
	}

	public void setHostCardID(String hostCardID) {
		this.hostCardID = hostCardID;
	}

	public String getRelationship() {
		return relationship;
	}

	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}

	public String getNational() {
		return national;
	}

	public void setNational(String national) {
		this.national = national;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getStudentSex() {
		return studentSex;
	}

	public void setStudentSex(String studentSex) {
		this.studentSex = studentSex;
	}

	public String getStudentCardID() {
		return studentCardID;
	}

	public void setStudentCardID(String studentCardID) {
		this.studentCardID = studentCardID;
	}

	public String getStudentTel() {
		return studentTel;
	}

	public void setStudentTel(String studentTel) {
		this.studentTel = studentTel;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getSchoolType() {
		return schoolType;
	}

	public void setSchoolType(String schoolType) {
		this.schoolType = schoolType;
	}

	public String getSchoolLife() {
		return schoolLife;
	}

	public void setSchoolLife(String schoolLife) {
		this.schoolLife = schoolLife;
	}

	public String getProfessional() {
		return professional;
	}

	public void setProfessional(String professional) {
		this.professional = professional;
	}

	public String getAdmissionTime() {
		return admissionTime;
	}

	public void setAdmissionTime(String admissionTime) {
		this.admissionTime = admissionTime;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankAccountName() {
		return bankAccountName;
	}

	public void setBankAccountName(String bankAccountName) {
		this.bankAccountName = bankAccountName;
	}

	public String getBankNum() {
		return bankNum;
	}

	public void setBankNum(String bankNum) {
		this.bankNum = bankNum;
	}

	public String getYuLuCardNum() {
		return yuLuCardNum;
	}

	public void setYuLuCardNum(String yuLuCardNum) {
		this.yuLuCardNum = yuLuCardNum;
	}

	public String getContrastResult() {
		return contrastResult;
	}

	public void setContrastResult(String contrastResult) {
		this.contrastResult = contrastResult;
	}

	public String getAuditState() {
		return auditState;
	}

	public void setAuditState(String auditState) {
		this.auditState = auditState;
	}
}
