package com.cysalio.axb.server.core.service.love;

import com.cysalio.axb.server.core.entity.love.Recipient;
import com.cysalio.axb.server.core.service.global.GlobalService;

/**
 * @Function:受助人接口
 */
public interface RecipientService extends GlobalService<Recipient> {

	/**
	 * @Function:根据微信唯一ID查询一条记录
	 * @return Recipient
	 * @throws Exception
	 */
	public Recipient findByWeiXin() throws Exception;
}
