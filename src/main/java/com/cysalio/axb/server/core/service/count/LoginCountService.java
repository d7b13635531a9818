package com.cysalio.axb.server.core.service.count;

import com.cysalio.axb.server.core.entity.count.LoginCount;

import java.util.List;
import java.util.Map;

/**
 * @Function:统计-登录统计功能接口
 * 
 */
public interface LoginCountService {
	/**
	 * @Function:登录统计
	 * @param paramMap
	 * 查询参数
	 * @return
	 * @throws Exception
	 */
	public List<LoginCount> findForCount(Map<String, Object> paramMap)
			throws Exception;
}
