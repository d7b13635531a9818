/*
 * Request body that adds one Report to the common fields inherited from ReqestBaseDTO.
 */
package com.cysalio.mitenoapp.aixinbang.dto;

import com.cysalio.mitenoapp.aixinbang.entity.Report;
import com.cysalio.mitenoapp.dto.ReqestBaseDTO;

public class RequestReportDTO extends ReqestBaseDTO {

	private Report report;

	public Report getReport() {
		return report;
	}

	public void setReport(Report report) {
		this.report = report;
	}
}
