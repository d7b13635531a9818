package com.cysalio.axb.server.core.service.love;

import com.cysalio.axb.server.core.service.global.GlobalService;

/**
 * @Function:模块列表接口
 */
public interface ModuleService extends
		GlobalService<com.cysalio.axb.server.core.entity.love.Module> {

}
