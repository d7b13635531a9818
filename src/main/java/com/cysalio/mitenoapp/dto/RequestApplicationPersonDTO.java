/*
 * Bundles a RegisterTable and an ApplicationPerson entity with student code, host card, region id,
 * grade type, village id and password strings on top of ReqestBaseDTO. Each setter stores its
 * argument as given and each getter returns it unchanged, with no checks, so unset fields stay
 * null.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.ApplicationPerson;
import com.cysalio.mitenoapp.entity.RegisterTable;

import java.io.Serializable;

public class RequestApplicationPersonDTO extends ReqestBaseDTO implements Serializable {
	public RegisterTable getRt() {
		return rt;
	}

	public void setRt(RegisterTable rt) {
		this.rt = rt;
	}

    /**
     * rt and ap hold the caller's own references, so later changes to those objects show through
     * this request.
     */
    private RegisterTable rt;
	private String studentCode;
	private String hostCard;
	private String regionId;
	/**
	 * A primitive int, so an unset grade type reads as 0 rather than null.
	 */
	private int gradeType;

	public String getStudentCode() {
		return studentCode;
	}

	public void setStudentCode(String studentCode) {
		this.studentCode = studentCode;
	}

	public String getHostCard() {
		return hostCard;
	}

	public void setHostCard(String hostCard) {
		this.hostCard = hostCard;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public int getGradeType() {
		return gradeType;
	}

	public void setGradeType(int gradeType) {
		this.gradeType = gradeType;
	}

	public ApplicationPerson getAp() {
		return ap;
	}

	public void setAp(ApplicationPerson ap) {
		this.ap = ap;
	}

	private ApplicationPerson ap;
	private String villageid;
	private String passWord;
	public String getVillageid() {
		return villageid;
	}

	public void setVillageid(String villageid) {
		this.villageid = villageid;
	}
	public String getPassWord() {
		return passWord;
	}
	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	

}
