package com.cysalio.axb.server.core.service.log;

import com.cysalio.axb.server.core.entity.log.ModuleLog;
import com.cysalio.axb.server.core.service.global.GlobalService;

/**
 * @Function:模块登录日志接口
 * 
 */
public interface ModuleLogService extends GlobalService<ModuleLog> {
}
