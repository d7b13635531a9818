/*
 * Identifies a collection entry by mid, tableid, typeid and infoId, plus a page value. The four
 * ids are primitive ints that read 0 when unset; page alone is an Integer and can be null.
 */
package com.cysalio.mitenoapp.dto;

/**
 * 我的收藏菜单请求
 *
 */
public class RequestMycollectionsDTO extends ReqestBaseDTO {
	private int mid;//收藏人ID
	/**
	 * Separate from the inherited pageNow; setting it does not recompute startRow or endRow.
	 */
	private Integer page;

	private int tableid;//所在表ID
	private int typeid;//收藏所在菜单
	private int infoId;//摘取表每条数据的id

	public int getMid() {
		return mid;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	

	public Integer getPage() {
		return page;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public int getTableid() {
		return tableid;
	}

	public void setTableid(int tableid) {
		this.tableid = tableid;
	}

	

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	

	public int getInfoId() {
		return infoId;
	}

	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}

	
}
