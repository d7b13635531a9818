/*
 * Response carrying a status string and a memo, two token strings, an index URL, a list of
 * Sysuserotherinfo records and one single record. All fields are plain strings or references set
 * by the caller, and nothing here checks or links them.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.Sysuserotherinfo;

import java.util.List;

/**
 * 根据个人信息表的身份证号码返回第三方的信息
 */
public class ResponseSysuserotherinfoDTO extends ResponseBaseDTO{

	private String status;
	private String memo;
	private String wkaccess;//畅游天下获取token
	/**
	 * The underscore is kept in getAccess_token and setAccess_token, so bean-style mappers see
	 * this property as access_token, unlike the camel-case fields around it.
	 */
	private String access_token;
	private String wkindexURL;//畅游天下的连接
	
	/**
	 * This list and the single record below are independent; setting one does not update the
	 * other.
	 */
	private List<Sysuserotherinfo> sysotherinfos;
 	 
	private Sysuserotherinfo sysuserotherinfo;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getWkaccess() {
		return wkaccess;
	}

	public void setWkaccess(String wkaccess) {
		this.wkaccess = wkaccess;
	}

	public List<Sysuserotherinfo> getSysotherinfos() {
		return sysotherinfos;
	}

	public void setSysotherinfos(List<Sysuserotherinfo> sysotherinfos) {
		this.sysotherinfos = sysotherinfos;
	}

	public Sysuserotherinfo getSysuserotherinfo() {
		return sysuserotherinfo;
	}

	public void setSysuserotherinfo(Sysuserotherinfo sysuserotherinfo) {
		this.sysuserotherinfo = sysuserotherinfo;
	}

	public String getWkindexURL() {
		return wkindexURL;
	}

	public void setWkindexURL(String wkindexURL) {
		this.wkindexURL = wkindexURL;
	}


	
}
