/*
 * Response that returns a state number, the TrainApply and TrainPolicy records, a list of
 * TrainPlaceFilePath entries and a list of TrainCati entries. The class only stores what the
 * caller sets.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.TrainApply;
import com.cysalio.mitenoapp.entity.TrainCati;
import com.cysalio.mitenoapp.entity.TrainPlaceFilePath;
import com.cysalio.mitenoapp.entity.TrainPolicy;

import java.util.List;

public class ResponseTrainApplyDTO extends ResponseBaseDTO{

	/**
	 * Plain int with no range check. An unset field reads 0, which lies outside the values 1 to 3
	 * listed beside it, so every reply should set it explicitly.
	 */
	private int tstate;//判断是否是三重状态1.未申请and无法申请2.申请失败3.申请成功
	private TrainApply ta;
	private TrainPolicy tp;
	private List<TrainPlaceFilePath> tpfile;
	private List<TrainCati> trainCatiList; //培训态度表
	
	
	public List<TrainCati> getTrainCatiList() {
		return trainCatiList;
	}
	public void setTrainCatiList(List<TrainCati> trainCatiList) {
		this.trainCatiList = trainCatiList;
	}
	public List<TrainPlaceFilePath> getTpfile() {
		return tpfile;
	}
	public void setTpfile(List<TrainPlaceFilePath> tpfile) {
		this.tpfile = tpfile;
	}
	public TrainApply getTa() {
		return ta;
	}
	public void setTa(TrainApply ta) {
		this.ta = ta;
	}
	public TrainPolicy getTp() {
		return tp;
	}
	public void setTp(TrainPolicy tp) {
		this.tp = tp;
	}
	public int getTstate() {
		return tstate;
	}
	public void setTstate(int tstate) {
		this.tstate = tstate;
	}
	
	
	
}
