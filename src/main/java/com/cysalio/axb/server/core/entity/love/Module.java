/*
 * Holds one module record: boxed id, code, name and a creation time. It has only getters and
 * setters. The Date is kept as the caller's own object, so a later change to that Date shows
 * through getCreateTime.
 */
package com.cysalio.axb.server.core.entity.love;

import java.io.Serializable;
import java.util.Date;

/**
 * 模块
 */
public class Module implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 模块ID */
	private Integer moduleId;
	/** 模块编码 */
	private String moduleCode;
	/** 模块名称 */
	private String moduleName;
	/** 创建时间 */
	private Date createTime;

	public Integer getModuleId() {
		return moduleId;
	}

	public void setModuleId(Integer moduleId) {
		this.moduleId = moduleId;
	}

	public String getModuleCode() {
		return moduleCode;
	}

	public void setModuleCode(String moduleCode) {
		this.moduleCode = moduleCode;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

}
