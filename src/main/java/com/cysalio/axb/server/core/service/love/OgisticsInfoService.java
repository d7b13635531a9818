package com.cysalio.axb.server.core.service.love;

import com.cysalio.axb.server.core.entity.love.OgisticsInfo;
import com.cysalio.axb.server.core.service.global.GlobalService;

/**
 * @Function:物流信息
 */
public interface OgisticsInfoService extends GlobalService<OgisticsInfo> {
}
