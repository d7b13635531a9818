package com.cysalio.axb.server.core.service.sys;

import com.cysalio.axb.server.core.entity.sys.Resource;
import com.cysalio.axb.server.core.service.global.GlobalService;

import java.util.List;
import java.util.Map;

/**
 * @Function:模块管理服务接口
 */
public interface ResourceService extends GlobalService<Resource> {

	/**
	 * @Function:查询树形节点
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public List<Resource> findTree(Map<String, Object> param) throws Exception;

}
