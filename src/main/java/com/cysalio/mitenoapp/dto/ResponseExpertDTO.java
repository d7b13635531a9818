/*
 * Serializable expert response holding Expertcati categories, one SysUser, a list of SysUser, a
 * list of Expertinfo and a list of CountExpert. The two lists exinlist and expertlist are public
 * as well as exposed by accessors, while the other fields are private.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.CountExpert;
import com.cysalio.mitenoapp.entity.Expertcati;
import com.cysalio.mitenoapp.entity.Expertinfo;
import com.cysalio.mitenoapp.entity.SysUser;

import java.io.Serializable;
import java.util.List;

public class ResponseExpertDTO extends ResponseBaseDTO implements
		Serializable {

	private List<Expertcati> ecatiList;
	private SysUser sysUser;
	public List<Expertinfo> exinlist;

	public List<Expertinfo> getExinlist() {
		return exinlist;
	}

	public void setExinlist(List<Expertinfo> exinlist) {
		this.exinlist = exinlist;
	}

	public List<CountExpert> getExpertlist() {
		return expertlist;
	}

	public void setExpertlist(List<CountExpert> expertlist) {
		this.expertlist = expertlist;
	}

	/**
	 * Declared below the accessors that use it, getExpertlist and setExpertlist; being public, it
	 * can also be assigned directly without the setter.
	 */
	public List<CountExpert> expertlist;

	public List<Expertcati> getEcatiList() {
		return ecatiList;
	}

	public void setEcatiList(List<Expertcati> ecatiList) {
		this.ecatiList = ecatiList;
	}

	public SysUser getSysUser() {
		return sysUser;
	}

	public void setSysUser(SysUser sysUser) {
		this.sysUser = sysUser;
	}

	private List<SysUser> userList;

	public List<SysUser> getUserList() {
		return userList;
	}

	public void setUserList(List<SysUser> userList) {
		this.userList = userList;
	}

}
