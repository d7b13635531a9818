/*
 * Response that returns application data in several shapes: an int state, a contact count with a
 * contact list, a list of YuluFunds records, a list of ApplicationPerson records plus a single
 * one, and an int levels code. Each call fills only the fields it needs, and the class keeps no
 * link between them.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.ApplicationPerson;
import com.cysalio.mitenoapp.entity.Contacts;
import com.cysalio.mitenoapp.entity.YuluFunds;

import java.util.List;

/**
 * 前台响应余碌基金申请按钮 DTO
 */
public class ResponseYuluFundsDTO extends ResponseBaseDTO {
	private int astate;
	
	/**
	 * Stored separately from contacts and not computed from contacts.size(). Nothing here keeps
	 * the two equal, so for a three-entry list the caller must set 3 itself.
	 */
	private int countcontats; //联系人数量
	private List<Contacts> contacts;//新增返回手机通讯录
    private List<YuluFunds> yuluFundsList;//查看申请状态返回当前用户的申请状态
    private List<ApplicationPerson> applicationsList; //查看我的申请返回申请人的当前状态
    private ApplicationPerson applicationPerson ;
    /**
     * An unset levels reads 0, the first of the two values named beside it, so a reply built
     * without setLevels falls into that case.
     */
    private int levels;//判断人是否集体户，0为集体户，1为个人网

	public int getAstate() {
		return astate;
	}

	public void setAstate(int astate) {
		this.astate = astate;
	}

	public List<Contacts> getContacts() {
		return contacts;
	}

	public void setContacts(List<Contacts> contacts) {
		this.contacts = contacts;
	}

	public List<YuluFunds> getYuluFundsList() {
		return yuluFundsList;
	}

	public void setYuluFundsList(List<YuluFunds> yuluFundsList) {
		this.yuluFundsList = yuluFundsList;
	}

	public List<ApplicationPerson> getApplicationsList() {
		return applicationsList;
	}

	public void setApplicationsList(List<ApplicationPerson> applicationsList) {
		this.applicationsList = applicationsList;
	}

	public ApplicationPerson getApplicationPerson() {
		return applicationPerson;
	}

	public void setApplicationPerson(ApplicationPerson applicationPerson) {
		this.applicationPerson = applicationPerson;
	}

	public int getCountcontats() {
		return countcontats;
	}

	public void setCountcontats(int countcontats) {
		this.countcontats = countcontats;
	}

	public int getLevels() {
		return levels;
	}

	public void setLevels(int levels) {
		this.levels = levels;
	}

}
