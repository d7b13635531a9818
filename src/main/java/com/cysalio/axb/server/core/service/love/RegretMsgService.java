package com.cysalio.axb.server.core.service.love;

import com.cysalio.axb.server.core.entity.love.RegretMsg;
import com.cysalio.axb.server.core.service.global.GlobalService;

/**
 * @Function:十想接口
 */
public interface RegretMsgService extends
		GlobalService<RegretMsg> {
}
