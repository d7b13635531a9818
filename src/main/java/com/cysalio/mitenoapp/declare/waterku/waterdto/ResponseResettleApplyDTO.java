/*
 * Holds response values on top of the shared response base class: three link strings, an int type
 * code and a SysUser in sysnew, each with a plain getter and setter.
 */
package com.cysalio.mitenoapp.declare.waterku.waterdto;

import com.cysalio.mitenoapp.dto.ResponseBaseDTO;
import com.cysalio.mitenoapp.entity.SysUser;

@SuppressWarnings("serial")
public class ResponseResettleApplyDTO extends ResponseBaseDTO {

	//多图片上传url
	private String linkurl;

	/**
	 * A primitive int, so it reads 0 until set, while the String and SysUser fields read null.
	 */
	private int linkresType;

	private String linkdescUrl;

	private String linkHistorys;

	/**
	 * The SysUser instance is stored as given, and the getter returns that same reference.
	 */
	private SysUser sysnew;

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
