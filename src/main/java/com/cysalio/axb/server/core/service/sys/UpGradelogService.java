package com.cysalio.axb.server.core.service.sys;

import com.cysalio.axb.server.core.entity.Upgradelog;
import com.cysalio.axb.server.core.service.global.GlobalService;

import java.util.Map;

/**
 * @Function:系统版本更新服务接口
 */
public interface UpGradelogService extends GlobalService<Upgradelog> {

	/**
	 * @Function:查询最新版本
	 * @return
	 * @throws Exception
	 */
	public Upgradelog findNewVersion(Map<String, Object> paramMap)
			throws Exception;
}
