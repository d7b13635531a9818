/*
 * Serializable count row pairing a question key and an option string with an int count.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;

public class QuestionStat implements Serializable {

	private static final long serialVersionUID = 1L;

	private String qnum;
	private String optionabcd;
	/**
	 * Starts at 0 and is never changed here except through setNum.
	 */
	private int num;

	public String getQnum() {
		return qnum;
	}

	public void setQnum(String qnum) {
		this.qnum = qnum;
	}

	public String getOptionabcd() {
		return optionabcd;
	}

	public void setOptionabcd(String optionabcd) {
		this.optionabcd = optionabcd;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
