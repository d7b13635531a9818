/*
 * Extends ReqestBaseDTO with five int fields (typeId, page, num, praiseorbad, expertUserId) and
 * three string fields (name, regionId, searword). The ints read 0 when unset, while the strings
 * read null, so a partly filled instance mixes both kinds of empty value. The setters store their
 * argument with no range or null checks.
 */
package com.cysalio.mitenoapp.dto;

public class RequestExpertDTO extends ReqestBaseDTO {

	private int typeId;
	private int page;
	private int num;
	private int praiseorbad;
	private int expertUserId;
	private String name;
	private String regionId;
	private String searword;

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getPraiseorbad() {
		return praiseorbad;
	}

	public void setPraiseorbad(int praiseorbad) {
		this.praiseorbad = praiseorbad;
	}

	public int getExpertUserId() {
		return expertUserId;
	}

	public void setExpertUserId(int expertUserId) {
		this.expertUserId = expertUserId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getSearword() {
		return searword;
	}

	public void setSearword(String searword) {
		this.searword = searword;
	}
}
