/*
 * Response that returns a YouthStartupApply record with an int state, a Policydateinfo record and
 * a file path string. The class only stores what the caller sets, and it does not relate the state
 * to the record.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.Policydateinfo;
import com.cysalio.mitenoapp.entity.YouthStartupApply;

public class ResponseYouthStartupApplyDTO extends ResponseBaseDTO {

	private YouthStartupApply youthStartupApply;
	/**
	 * Int with no range check; a reply built without calling setYstate reports 0.
	 */
	private int ystate;//事情状态
	private Policydateinfo policydateinfo;
	private String filepath;
	
	public String getFilepath() {
		return filepath;
	}
	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}
	public Policydateinfo getPolicydateinfo() {
		return policydateinfo;
	}
	public void setPolicydateinfo(Policydateinfo policydateinfo) {
		this.policydateinfo = policydateinfo;
	}
	public YouthStartupApply getYouthStartupApply() {
		return youthStartupApply;
	}
	public void setYouthStartupApply(YouthStartupApply youthStartupApply) {
		this.youthStartupApply = youthStartupApply;
	}
	public int getYstate() {
		return ystate;
	}
	public void setYstate(int ystate) {
		this.ystate = ystate;
	}

	
}
