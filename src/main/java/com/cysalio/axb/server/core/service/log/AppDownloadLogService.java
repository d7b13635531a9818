package com.cysalio.axb.server.core.service.log;

import com.cysalio.axb.server.core.entity.log.AppDownloadLog;
import com.cysalio.axb.server.core.service.global.GlobalService;

/**
 * @Function:应用下载统计日志接口
 * 
 */
public interface AppDownloadLogService extends
		GlobalService<AppDownloadLog> {

}
