package com.cysalio.mitenoapp.aixinbang.dto;

import com.cysalio.mitenoapp.aixinbang.entity.ItemsType;
import com.cysalio.mitenoapp.dto.RequestBankInfoDTO;

/**
 * 物品类型   
 *
 */
public class RequestItemsTypeDTO extends RequestBankInfoDTO {

	/**
	 * A fixed id of 1 keeps the serialized form compatible only while the id itself stays
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Null when the request carries no item type.
	 */
	private ItemsType itemsType;

	/**
	 * @return itemsType : return the property itemsType.
	 */
	public ItemsType getItemsType() {
		return itemsType;
	}

	/**
	 * @param itemsType : set the property itemsType.
	 */
	public void setItemsType(ItemsType itemsType) {
		this.itemsType = itemsType;
	}

}
