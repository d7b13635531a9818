/*
 * Common request fields for the ReqestBaseDTO subclasses: user id, device id, a log flag, module
 * code and name, and paging state. pageNow and pageSize determine startRow and endRow. The paging
 * constructor, setPageNow and setPageSize recompute them as (pageNow - 1) * pageSize and startRow
 * + pageSize - 1.
 */
package com.cysalio.mitenoapp.dto;

import java.io.Serializable;

public class ReqestBaseDTO implements Serializable{
	/**私有变量序列化*/
	private static final long serialVersionUID = 1L;
	/**用户ID*/
	private int userId;


	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**设备ID*/
	private String deviceId;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**是否记录日志*/
	private boolean isLog;

	public boolean isLog() {
		return isLog;
	}

	public void setLog(boolean isLog) {
		this.isLog = isLog;
	}

	private String moduleCode;

	public String getModuleCode() {
		return moduleCode;
	}

	public void setModuleCode(String moduleCode) {
		this.moduleCode = moduleCode;
	}

	private String moduleName;

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
	
	public final static int DEFAULT_SIZE = 10;
	/**
	 * 默认一页10条数据
	 */
	protected int pageSize = DEFAULT_SIZE;
	/**
	 * 默认显示第一页
	 */
	protected int pageNow = 1;

	protected int startRow;

	protected int endRow;

	/**
	 * Leaves pageNow 1 and pageSize 10, but startRow and endRow stay 0 until setPageNow or
	 * setPageSize recomputes them.
	 */
	public ReqestBaseDTO() {
	}

	/**
	 * For pageNow 3 and pageSize 10, startRow is 20 and endRow is 29, an inclusive zero-based row
	 * range.
	 */
	public ReqestBaseDTO(int pageNow, int pageSize) {
		this.pageNow = pageNow;
		this.pageSize = pageSize;
		this.startRow = (this.pageNow - 1) * this.pageSize;
		this.endRow = this.startRow + this.pageSize - 1;
	}

	public int getStartRow() {
		return startRow;
	}

	public ReqestBaseDTO setStartRow(int startRow) {
		this.startRow = startRow;
		return this;
	}

	public int getEndRow() {
		return endRow;
	}

	public ReqestBaseDTO setEndRow(int endRow) {
		this.endRow = endRow;
		return this;
	}

	/**
	 * Uses the current pageSize. It returns this so paging setters can chain.
	 */
	public ReqestBaseDTO setPageNow(int pageNow) {
		this.pageNow = pageNow;
		this.startRow = (pageNow - 1) * this.pageSize;
		this.endRow = this.startRow + this.pageSize - 1;
		return this;
	}

	public int getPageSize() {
		return pageSize;
	}

	public ReqestBaseDTO setPageSize(int pageSize) {
		this.pageSize = pageSize;
		// Recomputes only for a size other than 10 with a positive pageNow. For example, pageNow 2
		// with size 20 gives rows 20 to 39, while size 10 keeps the previous rows.
		if (pageSize != ReqestBaseDTO.DEFAULT_SIZE && this.pageNow > 0) {
			this.startRow = (this.pageNow - 1) * this.pageSize;
			this.endRow = this.startRow + this.pageSize - 1;
		}
		return this;
	}

	public int getPageNow() {
		return pageNow;
	}
}
