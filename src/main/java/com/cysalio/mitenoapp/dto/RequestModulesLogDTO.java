/*
 * Wraps one ModulesLog entity, held by reference, on top of the base request, with its own
 * serialVersionUID of 1.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.ModulesLog;

import java.io.Serializable;

public class RequestModulesLogDTO extends ReqestBaseDTO implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private ModulesLog modulesLog;

	public ModulesLog getModulesLog() {
		return modulesLog;
	}

	public void setModulesLog(ModulesLog modulesLog) {
		this.modulesLog = modulesLog;
	}

}
