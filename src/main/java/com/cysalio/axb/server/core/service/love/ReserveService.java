/*
 * Extends the generic GlobalService operations for Reserve with one lookup that returns a single
 * record from a condition map.
 */
package com.cysalio.axb.server.core.service.love;

import com.cysalio.axb.server.core.entity.love.Reserve;
import com.cysalio.axb.server.core.service.global.GlobalService;

import java.util.Map;

public interface ReserveService extends GlobalService<Reserve> {

	public Reserve findByPhIdAndCon(Map<String, Object> paramMap)
			throws Exception;
}
