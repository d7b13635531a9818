package com.cysalio.axb.server.core.service.love;

import com.cysalio.axb.server.core.entity.love.Report;
import com.cysalio.axb.server.core.service.global.GlobalService;

/**
 * @Function:举报接口
 */
public interface ReportService extends GlobalService<Report> {
}
