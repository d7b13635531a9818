package com.cysalio.axb.server.core.service.love;

import com.cysalio.axb.server.core.entity.Region;
import com.cysalio.axb.server.core.service.global.GlobalService;

import java.util.List;

/**
 * @Function:地区编码接口
 */
public interface RegionService extends GlobalService<Region> {
	/**
	 * @Function:获取上级地区列表
	 * @param parentId
	 * @return
	 */
	public List<Region> findByParentId(String parentId) throws Exception;

}
