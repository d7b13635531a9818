/*
 * Response that can return one Scorelog, a list of them, or both. The two fields are set
 * separately, so a reply may carry one, both or neither.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.Scorelog;

import java.util.List;

public class ResponseScorelogDTO extends ResponseBaseDTO  {

	private static final long serialVersionUID = 1L;
	private Scorelog scorelog;
	private List<Scorelog> scorelogList;
	public Scorelog getScorelog() {
		return scorelog;
	}
	public void setScorelog(Scorelog scorelog) {
		this.scorelog = scorelog;
	}
	public List<Scorelog> getScorelogList() {
		return scorelogList;
	}
	public void setScorelogList(List<Scorelog> scorelogList) {
		this.scorelogList = scorelogList;
	}
	
}
