/*
 * Pairs an int id with a description string through plain getters and setters; an unset id reads
 * as 0 and an unset description as null.
 */
package com.cysalio.mitenoapp.entity;

public class Politicalstatus {
      private int poliId;
      private String polidesc;
	public int getPoliId() {
		return poliId;
	}
	public void setPoliId(int poliId) {
		this.poliId = poliId;
	}
	public String getPolidesc() {
		return polidesc;
	}
	public void setPolidesc(String polidesc) {
		this.polidesc = polidesc;
	}
      
}
