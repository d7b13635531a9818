/*
 * Response that carries a list of Reqscorelog records; the fixed serialVersionUID keeps the class
 * version stable across rebuilds whenever instances are serialized.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.Reqscorelog;

import java.util.List;

public class ResponseReqscorelogDTO extends ResponseBaseDTO{

	private static final long serialVersionUID = -5979273713703005320L;
	private List<Reqscorelog> reqScoreLogList;

	public List<Reqscorelog> getReqScoreLogList() {
		return reqScoreLogList;
	}

	public void setReqScoreLogList(List<Reqscorelog> reqScoreLogList) {
		this.reqScoreLogList = reqScoreLogList;
	}
	
}
