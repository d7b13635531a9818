/*
 * Response that can carry three kinds of application side by side, TrainApply, YouthStartupApply
 * and Berichapply, each as a single record and as a list, plus CountApply summaries and TrainCati
 * entries. Each field is private with its own getter and setter, and the class sets no defaults,
 * so fields left unset stay null.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.Berichapply;
import com.cysalio.mitenoapp.entity.CountApply;
import com.cysalio.mitenoapp.entity.TrainApply;
import com.cysalio.mitenoapp.entity.TrainCati;
import com.cysalio.mitenoapp.entity.YouthStartupApply;

import java.util.List;

public class ResponseCountapplyDTO extends ResponseBaseDTO{
	/**
	 * Single records and their lists are independent: setting trainApply does not add it to
	 * taList, and the same holds for the youth startup and Berichapply pairs.
	 */
	private TrainApply trainApply;
	private List<TrainApply> taList;
	private YouthStartupApply youthStartupApply;
	private List<YouthStartupApply> yaList;
	private Berichapply berichapply;
	private List<Berichapply> baList;
	/**
	 * Stays null unless set, so callers should check for null before iterating.
	 */
	private List<CountApply> countApplyList;
	private List<TrainCati> tclist;
	
	public List<CountApply> getCountApplyList() {
		return countApplyList;
	}
	public void setCountApplyList(List<CountApply> countApplyList) {
		this.countApplyList = countApplyList;
	}
	public List<Berichapply> getBaList() {
		return baList;
	}
	public void setBaList(List<Berichapply> baList) {
		this.baList = baList;
	}
	public Berichapply getBerichapply() {
		return berichapply;
	}
	public void setBerichapply(Berichapply berichapply) {
		this.berichapply = berichapply;
	}
	public List<TrainApply> getTaList() {
		return taList;
	}
	public void setTaList(List<TrainApply> taList) {
		this.taList = taList;
	}
	public TrainApply getTrainApply() {
		return trainApply;
	}
	public void setTrainApply(TrainApply trainApply) {
		this.trainApply = trainApply;
	}
	public List<YouthStartupApply> getYaList() {
		return yaList;
	}
	public void setYaList(List<YouthStartupApply> yaList) {
		this.yaList = yaList;
	}
	public YouthStartupApply getYouthStartupApply() {
		return youthStartupApply;
	}
	public void setYouthStartupApply(YouthStartupApply youthStartupApply) {
		this.youthStartupApply = youthStartupApply;
	}
	public List<TrainCati> getTclist() {
		return tclist;
	}
	public void setTclist(List<TrainCati> tclist) {
		this.tclist = tclist;
	}
}
