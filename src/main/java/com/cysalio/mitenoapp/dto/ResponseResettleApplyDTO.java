/*
 * Response that pairs link fields (a type number, a URL, a description URL and a history text)
 * with a SysUser record. It has the same link fields as ResponseReseTwoApplyDTO but carries a user
 * object where that class carries an application id.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.SysUser;

public class ResponseResettleApplyDTO extends ResponseBaseDTO{

	private int linkresType;//默认第一级试点地区
	private String linkurl;//默认第一级试点地区
	/**
	 * Holds the SysUser by reference; the setter stores the caller's object as given.
	 */
	private SysUser sysnew;
	private String linkdescUrl;//被驳回原因的位置表
    private String linkHistorys;//层级3 被驳回原因

	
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
	public SysUser getSysnew() {
		return sysnew;
	}
	public void setSysnew(SysUser sysnew) {
		this.sysnew = sysnew;
	}
	public String getLinkdescUrl() {
		return linkdescUrl;
	}
	
	public String getLinkHistorys() {
		return linkHistorys;
	}
	public void setLinkHistorys(String linkHistorys) {
		this.linkHistorys = linkHistorys;
	}
	public void setLinkdescUrl(String linkdescUrl) {
		this.linkdescUrl = linkdescUrl;
	}
	
	
}
