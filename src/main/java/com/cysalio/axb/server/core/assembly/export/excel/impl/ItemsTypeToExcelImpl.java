/*
 * Turns ItemsType records into four-column rows for AbstractExportExcel: a running number starting
 * at 1, then itId, itName and itIndex, with "/" for any null value.
 */
package com.cysalio.axb.server.core.assembly.export.excel.impl;

import com.cysalio.axb.server.core.assembly.export.excel.AbstractExportExcel;
import com.cysalio.axb.server.core.entity.ItemsType;

import java.util.ArrayList;
import java.util.List;

public class ItemsTypeToExcelImpl extends AbstractExportExcel<ItemsType> {

	@Override
	public List<String[]> getData(List<ItemsType> dataList) throws Exception {
		this.dataArrList = new ArrayList<String[]>();
		int count=1;
		// A null or empty list yields an empty list, so no data rows are written.
		if(dataList!=null&&dataList.size()>0){
			for(ItemsType itemsType:dataList){
				String dataStr[]=new String[4];
				dataStr[0]=""+count++;
				dataStr[1]=itemsType.getItId()==null?"/":itemsType.getItId()+"";
				dataStr[2]=itemsType.getItName()==null?"/":itemsType.getItName();
				dataStr[3]=itemsType.getItIndex()==null?"/":itemsType.getItIndex()+"";
				this.dataArrList.add(dataStr);
			}
		}
		return dataArrList;
	}


}
