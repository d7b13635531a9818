/*
 * Serializable description of one question: record id, a qId, title text, an int type, option text
 * and answer text, with plain accessors.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;

public class Questioninfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	/**
	 * The accessors for this field are getqId and setqId, with a lowercase q after get and set.
	 */
	private int qId;
	private String quesTitle;
	private int quesType;
	/**
	 * options and answer are single Strings. Nothing here parses them or checks that the answer
	 * appears among the options.
	 */
	private String options;
	private String answer;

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

	public String getQuesTitle() {
		return quesTitle;
	}

	public void setQuesTitle(String quesTitle) {
		this.quesTitle = quesTitle;
	}

	public int getQuesType() {
		return quesType;
	}

	public void setQuesType(int quesType) {
		this.quesType = quesType;
	}

	public String getOptions() {
		return options;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
