package com.cysalio.axb.server.core.service.love;

import com.cysalio.axb.server.core.entity.love.ValidCode;
import com.cysalio.axb.server.core.service.global.GlobalService;

/**
 * @Function:校验码接口
 */
public interface ValidCodeService extends GlobalService<ValidCode> {
	/**
	 * @Function:根据电话号码删除
	 * @param phoneNo
	 * @return
	 * @throws Exception
	 */
	public boolean deleteByPhoneNo(String phoneNo) throws Exception;
}
