package com.cysalio.axb.server.core.service.log;

import com.cysalio.axb.server.core.entity.log.LoginLog;
import com.cysalio.axb.server.core.service.global.GlobalService;

/**
 * @Function:登录日志接口
 * 
 */
public interface LoginLogService extends GlobalService<LoginLog> {

}
