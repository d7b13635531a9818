package com.cysalio.axb.server.core.service.love;

import com.cysalio.axb.server.core.entity.love.ThanksRecord;
import com.cysalio.axb.server.core.service.global.GlobalService;

/**
 * @Function:如果感谢心意接口
 */
public interface ThanksRecordService extends GlobalService<ThanksRecord> {

}
