package com.cysalio.axb.server.core.service.love;

import com.cysalio.axb.server.core.entity.RegionCode;
import com.cysalio.axb.server.core.service.global.GlobalService;

import java.util.List;

/**
 * @Function:地区编码接口
 */
public interface RegionCodeService extends GlobalService<RegionCode> {
	/**
	 * @Function:获取上级地区列表
	 * @param regionCode
	 * @return
	 */
	public List<RegionCode> findFiveLevel(RegionCode regionCode)
			throws Exception;
}
