/*
 * Response holding an int result code and a list of AdInfo entries; unlike most sibling responses
 * it does not extend ResponseBaseDTO, so it declares its own resultCode.
 */
package com.cysalio.mitenoapp.dto;

import com.cysalio.mitenoapp.entity.AdInfo;

import java.util.List;

public class ResponseADListDTO {
	    private int resultCode;                 //结果码
		
		private List<AdInfo> adinfolist;	//广告列表得集合

		
		
		public List<AdInfo> getAdinfolist() {
			return adinfolist;
		}

		public void setAdinfolist(List<AdInfo> adinfolist) {
			this.adinfolist = adinfolist;
		}

		public int getResultCode() {
			return resultCode;
		}

		public void setResultCode(int resultCode) {
			this.resultCode = resultCode;
		}
		
}
