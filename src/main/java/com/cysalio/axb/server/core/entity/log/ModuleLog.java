/*
 * Holds one record of a module visit: who made it (user id and login name), from where (IP and
 * device info), which module (id and name) and when (a timestamp plus separate year and month
 * ints). The class is plain storage with no checks. Nothing here keeps year and month in step with
 * logCreateTime, so whoever fills the record must set both. The Date is stored as given, not
 * copied.
 */
package com.cysalio.axb.server.core.entity.log;

import java.util.Date;

/**
 * 模块访问日志
 */
public class ModuleLog extends BaseLog {

	private static final long serialVersionUID = 1L;

	/** 访问IP */
	private String ip;
	/** 记录时间 */
	private Date logCreateTime;
	/** 设备信息 */
	private String deviceInfo;
	/** 用户ID */
	private String loginUserId;
	/** 登录名 */
	private String loginUserName;
	/** 模块ID */
	private Integer moduleId;
	/** 模块名称 */
	private String moduleName;
	/** 年 */
	private int year;
	/** 月, 1-12 */
	private int month;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public Date getLogCreateTime() {
		return logCreateTime;
	}

	public void setLogCreateTime(Date logCreateTime) {
		this.logCreateTime = logCreateTime;
	}

	public String getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(String deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public String getLoginUserId() {
		return loginUserId;
	}

	public void setLoginUserId(String loginUserId) {
		this.loginUserId = loginUserId;
	}

	public String getLoginUserName() {
		return loginUserName;
	}

	public void setLoginUserName(String loginUserName) {
		this.loginUserName = loginUserName;
	}

	public Integer getModuleId() {
		return moduleId;
	}

	public void setModuleId(Integer moduleId) {
		this.moduleId = moduleId;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	/**
	 * year and month are primitives, so an unset record reads 0 for them, while the boxed moduleId
	 * reads null.
	 */
	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

}
