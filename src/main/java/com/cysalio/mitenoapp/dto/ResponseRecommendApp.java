/*
 * Response returning a list of Recommendapp entries; it implements Serializable directly in
 * addition to extending ResponseBaseDTO.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.Recommendapp;

import java.io.Serializable;
import java.util.List;

public class ResponseRecommendApp extends ResponseBaseDTO implements
Serializable {
	
    private List<Recommendapp> recommendAppList;

	public List<Recommendapp> getRecommendAppList() {
		return recommendAppList;
	}

	public void setRecommendAppList(List<Recommendapp> recommendAppList) {
		this.recommendAppList = recommendAppList;
	}
    
    
	
	

}
