/*
 * Bundles a TrainApply entity, a region id and train place file paths for a request built on
 * ReqestBaseDTO; the paths come in two forms, a single TrainPlaceFilePath and a list of them.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.TrainApply;
import com.cysalio.mitenoapp.entity.TrainPlaceFilePath;

import java.util.List;

public class RequestTrainApplyDTO extends ReqestBaseDTO{
	
	
	/**
	 * Holds one file path record, separate from the tpfile list below; the two are set
	 * independently and nothing here keeps them in step.
	 */
	private TrainPlaceFilePath trainPlaceFilePath;
	private List<TrainPlaceFilePath> tpfile;
	private String regionId;
	private TrainApply ta;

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
	public String getRegionId() {
		return regionId;
	}
	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}
	public TrainPlaceFilePath getTrainPlaceFilePath() {
		return trainPlaceFilePath;
	}
	public void setTrainPlaceFilePath(TrainPlaceFilePath trainPlaceFilePath) {
		this.trainPlaceFilePath = trainPlaceFilePath;
	}
}
