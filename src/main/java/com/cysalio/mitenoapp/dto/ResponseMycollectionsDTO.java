/*
 * Response that bundles four separate lists: Mycollections records plus ClassifyInfo, Expertinfo
 * and EntertainmentInfo entities. The class does no filtering or linking between them. Callers
 * fill whichever lists a reply needs, and any list left unset stays null.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.ClassifyInfo;
import com.cysalio.mitenoapp.entity.EntertainmentInfo;
import com.cysalio.mitenoapp.entity.Expertinfo;
import com.cysalio.mitenoapp.entity.Mycollections;

import java.util.List;

/**
 * 查询我的收藏
 */
public class ResponseMycollectionsDTO extends ResponseBaseDTO{

	/**
	 * Each setter stores the caller's list by reference, so later changes to that list show
	 * through the getter.
	 */
	private List<Mycollections> mycolllist;
	private List<ClassifyInfo> clist;
	private List<Expertinfo> exlist;
	private List<EntertainmentInfo> entlist;
	
	public List<Mycollections> getMycolllist() {
		return mycolllist;
	}
	public void setMycolllist(List<Mycollections> mycolllist) {
		this.mycolllist = mycolllist;
	}
	
	public List<ClassifyInfo> getClist() {
		return clist;
	}
	public void setClist(List<ClassifyInfo> clist) {
		this.clist = clist;
	}
	public List<Expertinfo> getExlist() {
		return exlist;
	}
	public void setExlist(List<Expertinfo> exlist) {
		this.exlist = exlist;
	}
	public List<EntertainmentInfo> getEntlist() {
		return entlist;
	}
	public void setEntlist(List<EntertainmentInfo> entlist) {
		this.entlist = entlist;
	}
	
}
