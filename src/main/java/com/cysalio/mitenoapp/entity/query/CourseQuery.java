/*
 * Serializable set of filter and paging values: region id, title, a phone string and page index
 * and size. The values are only held, never checked.
 */
package com.cysalio.mitenoapp.entity.query;

import java.io.Serializable;

public class CourseQuery implements Serializable {

	private static final long serialVersionUID = 1L;

	private String regionId;
	private String title;
	private String rePhone;
	/**
	 * Both default to 0, and nothing rejects negative values. Whether the first page is 0 or 1 is
	 * not fixed here.
	 */
	private int pageIndex;
	private int pageSize;

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRePhone() {
		return rePhone;
	}

	public void setRePhone(String rePhone) {
		this.rePhone = rePhone;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
