/*
 * Combined-query response holding a user name, one ClassifyInfo and a list of ClassifyInfo; the
 * single item and the list are set separately, and nothing ties them together.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.ClassifyInfo;

import java.util.List;

/**
 * 组合查询列表返回对象
 */
public class ResponseClassifyFinaDTO extends ResponseBaseDTO{
	
	private String userName ;
	
	private ClassifyInfo classifyInfo ;
	
	private List<ClassifyInfo> classifyInfoList;
	
	
	
	public List<ClassifyInfo> getClassifyInfoList() {
		return classifyInfoList;
	}
	public void setClassifyInfoList(List<ClassifyInfo> classifyInfoList) {
		this.classifyInfoList = classifyInfoList;
	}
	public ClassifyInfo getClassifyInfo() {
		return classifyInfo;
	}
	public void setClassifyInfo(ClassifyInfo classifyInfo) {
		this.classifyInfo = classifyInfo;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}

	
	
	
}
