package com.cysalio.mitenoapp.aixinbang.dto;

import com.cysalio.mitenoapp.aixinbang.entity.ItemsType;
import com.cysalio.mitenoapp.dto.ResponseBaseDTO;

import java.util.List;

/**
 * 物品类型  
 *
 */
public class ResponseItemsTypeDTO extends ResponseBaseDTO {

	/**
	 * A fixed id of 1 keeps the serialized form compatible only while the id itself stays
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Null until set; the getter returns this same list, not a copy.
	 */
	private List<ItemsType> itList;

	/**
	 * @return itList : return the property itList.
	 */
	public List<ItemsType> getItList() {
		return itList;
	}

	/**
	 * @param itList : set the property itList.
	 */
	public void setItList(List<ItemsType> itList) {
		this.itList = itList;
	}
}
