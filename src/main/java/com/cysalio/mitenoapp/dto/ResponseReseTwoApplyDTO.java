/*
 * Response that returns an application id plus link fields: a URL or code string, a type number, a
 * history text and a description URL. The fields are independent of one another, and which ones
 * are filled depends on the caller.
 */
package com.cysalio.mitenoapp.dto;

/**
 * 二级联动关联的信息
 */
public class ResponseReseTwoApplyDTO extends ResponseBaseDTO{

	private static final long serialVersionUID = -2427247288006476690L;
	
	private int applyId;
	private String linkurl;//默认第一级试点地区 //层级2 被除，传入的是试点编码值(pcode)
	/**
	 * Plain int with no range check; an unset type reads as 0.
	 */
	private int linkresType;//默认第一级试点地区
	private String linkHistorys;//层级3 被驳回原因
	private String linkdescUrl;//被驳回原因的位置表
	public String getLinkdescUrl() {
		return linkdescUrl;
	}
	public void setLinkdescUrl(String linkdescUrl) {
		this.linkdescUrl = linkdescUrl;
	}
	public int getApplyId() {
		return applyId;
	}
	public void setApplyId(int applyId) {
		this.applyId = applyId;
	}
	public String getLinkHistorys() {
		return linkHistorys;
	}
	public void setLinkHistorys(String linkHistorys) {
		this.linkHistorys = linkHistorys;
	}
	public int getLinkresType() {
		return linkresType;
	}
	public void setLinkresType(int linkresType) {
		this.linkresType = linkresType;
	}
	public String getLinkurl() {
		return linkurl;
	}
	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}
	
}
