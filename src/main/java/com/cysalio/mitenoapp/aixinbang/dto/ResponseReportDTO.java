package com.cysalio.mitenoapp.aixinbang.dto;

import com.cysalio.mitenoapp.dto.ResponseBaseDTO;

/**
 * 举报信息
 *
 */
public class ResponseReportDTO extends ResponseBaseDTO {
}
