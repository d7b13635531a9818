/*
 * Serializable model of one home page message: an id, text, a position code, a type code, a
 * control string holding an image address or URL, and title and validity flags, all exposed
 * through plain getters and setters.
 */
package com.cysalio.mitenoapp.mainactivity.activitymain.activitylaba;

import java.io.Serializable;

public class Homepage_msg implements Serializable{
	/**
	 * A fixed version id keeps serialized instances readable across builds as long as the fields
	 * do not change.
	 */
	private static final long serialVersionUID = 1L;
	private int istitle;
	private int id;
	private String mesdata;
	private int positionid; //1-banner
	private int mestype; //0-信息，1-视频，3-咨询，4-调研，5-活动，6-图片外链
	private String mescontrol; //图片地址，或者Url
	private int isvalid;

	public int getIstitle() {
		return istitle;
	}

	public void setIstitle(int getIstitle) {
		this.istitle = getIstitle;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMesdata() {
		return mesdata;
	}

	public void setMesdata(String mesdata) {
		this.mesdata = mesdata;
	}

	public int getPositionid() {
		return positionid;
	}

	public void setPositionid(int positionid) {
		this.positionid = positionid;
	}

	public int getMestype() {
		return mestype;
	}

	public void setMestype(int mestype) {
		this.mestype = mestype;
	}

	public String getMescontrol() {
		return mescontrol;
	}

	public void setMescontrol(String mescontrol) {
		this.mescontrol = mescontrol;
	}

	public int getIsvalid() {
		return isvalid;
	}

	public void setIsvalid(int isvalid) {
		this.isvalid = isvalid;
	}

	/**
	 * Sets only id, mesdata and mescontrol; istitle, positionid, mestype and isvalid stay 0 until
	 * their setters are called.
	 */
	public Homepage_msg(int id, String mesdata,String mescontrol) {
		super();
		this.id = id;
		this.mesdata = mesdata;
		this.mescontrol= mescontrol;
	}
}
