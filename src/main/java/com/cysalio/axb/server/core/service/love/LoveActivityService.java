package com.cysalio.axb.server.core.service.love;

import com.cysalio.axb.server.core.entity.love.LoveActivity;
import com.cysalio.axb.server.core.service.global.GlobalService;

/**
 * @Function:爱心活动接口
 */
public interface LoveActivityService extends GlobalService<LoveActivity> {
}
