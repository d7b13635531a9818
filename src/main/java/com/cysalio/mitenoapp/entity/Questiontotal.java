/*
 * Mutable serializable row with an id, a qId, a user name, a mobile number and ten separate String
 * fields f1 to f10. Every accessor only stores or returns its own field. No method relates the
 * fields to each other.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;

public class Questiontotal implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	/**
	 * Accessed as getqId and setqId, with a lowercase q.
	 */
	private int qId;
	private String userName;
	/**
	 * Kept as free text, with no format check.
	 */
	private String mobileNo;
	/**
	 * f1 through f10 are independent and share one accessor pattern. Adding an eleventh means
	 * adding another field with its own getter and setter.
	 */
	private String f1;
	private String f2;
	private String f3;
	private String f4;
	private String f5;
	private String f6;
	private String f7;
	private String f8;
	private String f9;
	private String f10;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getqId() {
		return qId;
	}

	public void setqId(int qId) {
		this.qId = qId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getF1() {
		return f1;
	}

	public void setF1(String f1) {
		this.f1 = f1;
	}

	public String getF2() {
		return f2;
	}

	public void setF2(String f2) {
		this.f2 = f2;
	}

	public String getF3() {
		return f3;
	}

	public void setF3(String f3) {
		this.f3 = f3;
	}

	public String getF4() {
		return f4;
	}

	public void setF4(String f4) {
		this.f4 = f4;
	}

	public String getF5() {
		return f5;
	}

	public void setF5(String f5) {
		this.f5 = f5;
	}

	public String getF6() {
		return f6;
	}

	public void setF6(String f6) {
		this.f6 = f6;
	}

	public String getF7() {
		return f7;
	}

	public void setF7(String f7) {
		this.f7 = f7;
	}

	public String getF8() {
		return f8;
	}

	public void setF8(String f8) {
		this.f8 = f8;
	}

	public String getF9() {
		return f9;
	}

	public void setF9(String f9) {
		this.f9 = f9;
	}

	public String getF10() {
		return f10;
	}

	public void setF10(String f10) {
		this.f10 = f10;
	}
}
