/*
 * Response carrying a single int entranceValid value; as a primitive it reads 0 until set.
 */
package com.cysalio.mitenoapp.aixinbang.dto;

import com.cysalio.mitenoapp.dto.ResponseBaseDTO;

/**   
 * @Description: 爱心入口变量
 *
 */
public class ResponseDLoveDTO extends ResponseBaseDTO {

	private int entranceValid;

	public int getEntranceValid() {
		return entranceValid;
	}

	public void setEntranceValid(int entranceValid) {
		this.entranceValid = entranceValid;
	}
}
