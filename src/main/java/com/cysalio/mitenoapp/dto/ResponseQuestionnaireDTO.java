/*
 * Response that can carry one Questionnaire with a separate description string, a list of
 * Questionnaire objects, a list of Questioninfo items and a list of QuestionStat results.
 * Different calls can fill different subsets of these fields. The class does not tie the lists to
 * the single questionnaire, so any consistency between them rests on the code that fills it.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.QuestionStat;
import com.cysalio.mitenoapp.entity.Questioninfo;
import com.cysalio.mitenoapp.entity.Questionnaire;

import java.util.List;

/**
 * 问卷调查的接收类
 */
public class ResponseQuestionnaireDTO extends ResponseBaseDTO {
	private static final long serialVersionUID = 1L;
	private Questionnaire questionnaire;
	private String questionnaireDesc;
	private List<Questionnaire> qlist;
	private List<Questioninfo> qilist;
	private List<QuestionStat> quesstat;
	
	public List<QuestionStat> getQuesstat() {
		return quesstat;
	}
	public void setQuesstat(List<QuestionStat> quesstat) {
		this.quesstat = quesstat;
	}

	public String getQuestionnaireDesc() {
		return questionnaireDesc;
	}
	public void setQuestionnaireDesc(String questionnaireDesc) {
		this.questionnaireDesc = questionnaireDesc;
	}
	
	public Questionnaire getQuestionnaire() {
		return questionnaire;
	}
	public void setQuestionnaire(Questionnaire questionnaire) {
		this.questionnaire = questionnaire;
	}
	
	public List<Questioninfo> getQilist() {
		return qilist;
	}
	public void setQilist(List<Questioninfo> qilist) {
		this.qilist = qilist;
	}
	public List<Questionnaire> getQlist() {
		return qlist;
	}
	public void setQlist(List<Questionnaire> qlist) {
		this.qlist = qlist;
	}
	
}
