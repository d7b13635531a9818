/*
 * Response that returns a resume in parts: lists of PerEduExperience and Perworkexperience
 * entries, one PersonalResume object, an int flag and an extra URL string. Nothing here checks
 * that the parts agree with each other; every value comes from the code that builds the reply.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.PerEduExperience;
import com.cysalio.mitenoapp.entity.PersonalResume;
import com.cysalio.mitenoapp.entity.Perworkexperience;

import java.util.List;

public class ResponsePerResumeDTO extends ResponseBaseDTO{

	//1.教育经历，2.工作经历，3.个人简历
	private List<PerEduExperience> edulist;
	private List<Perworkexperience> worklist;
	private PersonalResume perres;
	/**
	 * Plain int with no range check; a reply built without calling setIsCresume reports 0.
	 */
	private int isCresume;//判断简历是否完整
	private String ejzurl;
	
	
	public String getEjzurl() {
		return ejzurl;
	}
	public void setEjzurl(String ejzurl) {
		this.ejzurl = ejzurl;
	}
	public int getIsCresume() {
		return isCresume;
	}
	public void setIsCresume(int isCresume) {
		this.isCresume = isCresume;
	}
	public PersonalResume getPerres() {
		return perres;
	}
	public void setPerres(PersonalResume perres) {
		this.perres = perres;
	}
	public List<PerEduExperience> getEdulist() {
		return edulist;
	}
	public void setEdulist(List<PerEduExperience> edulist) {
		this.edulist = edulist;
	}
	public List<Perworkexperience> getWorklist() {
		return worklist;
	}
	public void setWorklist(List<Perworkexperience> worklist) {
		this.worklist = worklist;
	}
	
	
	
}
