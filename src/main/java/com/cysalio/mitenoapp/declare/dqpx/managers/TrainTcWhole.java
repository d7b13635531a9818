/*
 * Serializable holder that carries the list of short-term training categories to the detail screen
 * as an intent extra.
 */
package com.cysalio.mitenoapp.declare.dqpx.managers;

import com.cysalio.mitenoapp.entity.TrainCati;

import java.io.Serializable;
import java.util.List;

/**
 * 短期类别
 */
public class TrainTcWhole implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Can be null if never set; the detail screen reads it straight into its own list.
	 */
	private List<TrainCati> listCati;// 短期类别

	public List<TrainCati> getListCati() {
		return listCati;
	}

	public void setListCati(List<TrainCati> listCati) {
		this.listCati = listCati;
	}

}
