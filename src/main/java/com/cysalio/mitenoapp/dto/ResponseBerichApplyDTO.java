/*
 * Response for a Berichapply request: the application itself, its TrainPolicy and an int state,
 * lookup lists of Politicalstatus, DegreeCati and IdentityCati, and file paths both as one String
 * and as a list of BerichFilePath records. Fields are private with plain getters and setters.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.BerichFilePath;
import com.cysalio.mitenoapp.entity.Berichapply;
import com.cysalio.mitenoapp.entity.DegreeCati;
import com.cysalio.mitenoapp.entity.IdentityCati;
import com.cysalio.mitenoapp.entity.Politicalstatus;
import com.cysalio.mitenoapp.entity.TrainPolicy;

import java.util.List;

public class ResponseBerichApplyDTO extends ResponseBaseDTO{
	private TrainPolicy tp;
	/**
	 * An int that reads as 0 until set; this class itself gives no meaning to particular values.
	 */
	private int tstate; //申请的状态
	
	public int getTstate() {
		return tstate;
	}
	public void setTstate(int tstate) {
		this.tstate = tstate;
	}
	public TrainPolicy getTp() {
		return tp;
	}
	public void setTp(TrainPolicy tp) {
		this.tp = tp;
	}
	/**
	 * These three lookup lists stay null unless set, so readers should check for null rather than
	 * expect an empty list.
	 */
	private List<Politicalstatus> politicalstatus;
	private List<DegreeCati> degreeCati;
	private List<IdentityCati> identityCati;	
	private Berichapply berichapply;	
	/**
	 * Single path String kept apart from the berichPath list below; the two are set independently
	 * and nothing keeps them in step.
	 */
	private String berichFilePath;
	 private List<BerichFilePath> berichPath;
	
	public List<BerichFilePath> getBerichPath() {
		return berichPath;
	}
	public void setBerichPath(List<BerichFilePath> berichPath) {
		this.berichPath = berichPath;
	}
	public String getBerichFilePath() {
		return berichFilePath;
	}
	public void setBerichFilePath(String berichFilePath) {
		this.berichFilePath = berichFilePath;
	}
	public Berichapply getBerichapply() {
		return berichapply;
	}
	public void setBerichapply(Berichapply berichapply) {
		this.berichapply = berichapply;
	}
	public List<Politicalstatus> getPoliticalstatus() {
		return politicalstatus;
	}
	public void setPoliticalstatus(List<Politicalstatus> politicalstatus) {
		this.politicalstatus = politicalstatus;
	}
	public List<DegreeCati> getDegreeCati() {
		return degreeCati;
	}
	public void setDegreeCati(List<DegreeCati> degreeCati) {
		this.degreeCati = degreeCati;
	}
	public List<IdentityCati> getIdentityCati() {
		return identityCati;
	}
	public void setIdentityCati(List<IdentityCati> identityCati) {
		this.identityCati = identityCati;
	}
	
	
}
