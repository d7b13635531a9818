package com.cysalio.axb.server.core.service.love;

import com.cysalio.axb.server.core.entity.love.ReportType;
import com.cysalio.axb.server.core.service.global.GlobalService;

/**
 * @Function:举报类型接口
 */
public interface ReportTypeService extends GlobalService<ReportType> {
}
