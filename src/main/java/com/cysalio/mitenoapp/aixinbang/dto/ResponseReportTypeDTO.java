/*
 * Response that adds a list of report types to the fields of ResponseBaseDTO; the list is null
 * until set.
 */
package com.cysalio.mitenoapp.aixinbang.dto;

import com.cysalio.mitenoapp.aixinbang.entity.ReportType;
import com.cysalio.mitenoapp.dto.ResponseBaseDTO;
import java.util.List;

public class ResponseReportTypeDTO extends ResponseBaseDTO {

	private List<ReportType> reportTypeList;

	public List<ReportType> getReportTypeList() {
		return reportTypeList;
	}

	public void setReportTypeList(List<ReportType> reportTypeList) {
		this.reportTypeList = reportTypeList;
	}
}
