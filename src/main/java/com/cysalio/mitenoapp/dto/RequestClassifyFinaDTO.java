/*
 * Holds listing filters (a page, a region code, a type id, a sort type and a search word) on top
 * of ReqestBaseDTO's own paging. The numeric filters are Integer, so each is null when unset.
 */
package com.cysalio.mitenoapp.dto;

public class RequestClassifyFinaDTO extends ReqestBaseDTO{

	/**
	 * Separate from the inherited pageNow; setting it does not recompute startRow or endRow.
	 */
	private Integer page;

	private String regionCode;

	private Integer typeId;

	private Integer sortType;
	private String seachWord;
	
	public Integer getPage() {
		return page;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public String getRegionCode() {
		return regionCode;
	}

	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}

	public Integer getTypeId() {
		return typeId;
	}

	public void setTypeId(Integer typeId) {
		this.typeId = typeId;
	}

	public Integer getSortType() {
		return sortType;
	}

	public void setSortType(Integer sortType) {
		this.sortType = sortType;
	}

	public String getSeachWord() {
		return seachWord;
	}

	public void setSeachWord(String seachWord) {
		this.seachWord = seachWord;
	}

	
}
