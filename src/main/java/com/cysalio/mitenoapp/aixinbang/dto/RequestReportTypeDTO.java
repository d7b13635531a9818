package com.cysalio.mitenoapp.aixinbang.dto;

import com.cysalio.mitenoapp.dto.ReqestBaseDTO;

/**
 * 举报信息类型   
 *
 */
public class RequestReportTypeDTO extends ReqestBaseDTO {
}
