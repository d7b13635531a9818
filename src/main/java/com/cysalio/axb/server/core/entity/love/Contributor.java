/*
 * Extends AppUser with a single contributorId string, read and written through a plain getter and
 * setter.
 */
package com.cysalio.axb.server.core.entity.love;

/**
 * 捐赠人表
 */
public class Contributor extends AppUser {

	/**
	 * 序列化常量
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 捐赠人ID
	 */
	private String contributorId;


	public String getContributorId() {
		return contributorId;
	}

	public void setContributorId(String contributorId) {
		this.contributorId = contributorId;
	}

}
