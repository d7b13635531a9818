/*
 * Serializable response holding a list of ClassifyType, a list of ClassifyInfo and one
 * ClassifyInfo, each stored as given by its setter and returned by its getter.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.ClassifyInfo;
import com.cysalio.mitenoapp.entity.ClassifyType;

import java.io.Serializable;
import java.util.List;

/**
 * 服务与维权
 * 详情查询列表返回对象
 */
public class ResponseClassifyInfoDTO extends ResponseBaseDTO implements Serializable{
	
	
	
	private List<ClassifyType> cTypeList;
	
	private List<ClassifyInfo> classifyInfoList;
	
	private ClassifyInfo classifyInfo;
	
	
	
	
	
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

	/**
	 * Accessor names follow the field name cTypeList exactly, with a lowercase c after get and
	 * set, so the property is exposed as cTypeList.
	 */
	public List<ClassifyType> getcTypeList() {
		return cTypeList;
	}

	public void setcTypeList(List<ClassifyType> cTypeList) {
		this.cTypeList = cTypeList;
	}

	
	
	
}
