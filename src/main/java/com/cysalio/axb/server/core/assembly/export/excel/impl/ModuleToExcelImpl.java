/*
 * Turns Module records into five-column rows for AbstractExportExcel: a running number, moduleId,
 * moduleCode, moduleName and createTime formatted by DateUtil.dateFormat, with "/" for null
 * values.
 */
package com.cysalio.axb.server.core.assembly.export.excel.impl;

import com.cysalio.axb.server.core.assembly.export.excel.AbstractExportExcel;
import com.cysalio.axb.server.core.entity.love.Module;
import com.cysalio.axb.server.util.dateformat.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class ModuleToExcelImpl extends AbstractExportExcel<Module> {

	@Override
	public List<String[]> getData(List<Module> dataList) throws Exception {
		this.dataArrList = new ArrayList<String[]>();
		int count=1;
		if(dataList!=null&&dataList.size()>0){
			for(Module module:dataList){
				String dataStr[]=new String[5];
				// count starts at 1 and rises once per record, so three modules are numbered 1, 2
				// and 3.
				dataStr[0]=""+count++;
				dataStr[1]=module.getModuleId()==null?"/":module.getModuleId()+"";
				dataStr[2]=module.getModuleCode()==null?"/":module.getModuleCode();
				dataStr[3]=module.getModuleName()==null?"/":module.getModuleName();
				dataStr[4]=module.getCreateTime()==null?"/":DateUtil.dateFormat(module.getCreateTime());
				this.dataArrList.add(dataStr);
			}
		}
		return dataArrList;
	}


}
