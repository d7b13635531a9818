/*
 * Serializable wrapper that carries the training-category list as a single intent extra; the list
 * stays null until setListCati is called.
 */
package com.cysalio.mitenoapp.dqpx;

import com.cysalio.mitenoapp.entity.TrainCati;

import java.io.Serializable;
import java.util.List;

public class TrainTcWhole implements Serializable{
	private static final long serialVersionUID = 1L;
	private List<TrainCati> listCati;
	
	
	public List<TrainCati> getListCati() {
		return listCati;
	}
	public void setListCati(List<TrainCati> listCati) {
		this.listCati = listCati;
	}
	
}
