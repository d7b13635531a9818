/*
 * Carries one string, workURl, beside the fields inherited from ResponseBaseDTO, through a plain
 * getter and setter.
 */
package com.cysalio.mitenoapp.dto;

/*
 * 这是首页跳转到畅游天下的页面
 */
public class ResponseMainWorkInfoDTO extends ResponseBaseDTO{

	/**
	 * 版本序列号
	 */
	private static final long serialVersionUID = 9189993109740867845L;
	private String workURl;
	public String getWorkURl() {
		return workURl;
	}
	public void setWorkURl(String workURl) {
		this.workURl = workURl;
	}

	
}
