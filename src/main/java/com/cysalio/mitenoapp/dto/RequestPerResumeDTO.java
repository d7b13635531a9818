/*
 * Bundles a PersonalResume, a PerEduExperience and a Perworkexperience entity with int selectors
 * (saveorupdate, deleorw, eorwId, listid, suserId, personlresumeid) for resume requests. The
 * entities are stored by reference. The ints read 0 when unset, and no setter checks their range.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.PerEduExperience;
import com.cysalio.mitenoapp.entity.PersonalResume;
import com.cysalio.mitenoapp.entity.Perworkexperience;

public class RequestPerResumeDTO extends ReqestBaseDTO {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across compatible changes to
	 * the class; altering the number makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -2110741100462960201L;
	private PersonalResume personalResume;
	private PerEduExperience  perEduExperience;
	private Perworkexperience perworkexperience;
	
	/**
	 * These four ints are independent; nothing in this class ties one to another.
	 */
	private int saveorupdate;
	private int deleorw;
	private int eorwId;
	private int listid;
	/**
	 * Distinct from the inherited userId; setting either leaves the other unchanged.
	 */
	private int suserId;
	public int getSuserId() {
		return suserId;
	}

	public void setSuserId(int suserId) {
		this.suserId = suserId;
	}

	public PersonalResume getPersonalResume() {
		return personalResume;
	}

	public void setPersonalResume(PersonalResume personalResume) {
		this.personalResume = personalResume;
	}

	public PerEduExperience getPerEduExperience() {
		return perEduExperience;
	}

	public void setPerEduExperience(PerEduExperience perEduExperience) {
		this.perEduExperience = perEduExperience;
	}

	public Perworkexperience getPerworkexperience() {
		return perworkexperience;
	}

	public void setPerworkexperience(Perworkexperience perworkexperience) {
		this.perworkexperience = perworkexperience;
	}

	public int getSaveorupdate() {
		return saveorupdate;
	}

	public void setSaveorupdate(int saveorupdate) {
		this.saveorupdate = saveorupdate;
	}

	public int getDeleorw() {
		return deleorw;
	}

	public void setDeleorw(int deleorw) {
		this.deleorw = deleorw;
	}

	public int getEorwId() {
		return eorwId;
	}

	public void setEorwId(int eorwId) {
		this.eorwId = eorwId;
	}

	public int getListid() {
		return listid;
	}

	public void setListid(int listid) {
		this.listid = listid;
	}

	public int getPersonlresumeid() {
		return personlresumeid;
	}

	public void setPersonlresumeid(int personlresumeid) {
		this.personlresumeid = personlresumeid;
	}

	private int personlresumeid;
	
}
