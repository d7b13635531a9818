/*
 * Defines the donation record service: it inherits GlobalService's generic save, update, delete,
 * lookup by id, map-filtered list, count and Excel export for DonateLove, and adds queries keyed
 * by a help number, a love number or an Integer id.
 */
package com.cysalio.axb.server.core.service.love;

import com.cysalio.axb.server.core.entity.love.DonateLove;
import com.cysalio.axb.server.core.service.global.GlobalService;

import java.util.List;
import java.util.Map;

/**
 * @Function:爱心-助力接口
 */
public interface DonateLoveService extends GlobalService<DonateLove> {

	/**
	 * @Function:保存时根据helpNO、活动类型统计数据
	 * @return
	 */
	public int findCountForSaveTo_Axb(String helpNO) throws Exception;

	public List<DonateLove> findToCircle(Map<String, Object> paramMap)
			throws Exception;

	/**
	 * @Function:根据爱心编号修改
	 * @param love
	 * @return
	 * @throws Exception
	 */
	public int updateByLoveNo(DonateLove love) throws Exception;

	public List<DonateLove> findListTo_Pc(Map<String, Object> paramMap)
			throws Exception;

	public List<DonateLove> findListTo_Bst(Map<String, Object> paramMap)
			throws Exception;

	public DonateLove findByLoveNoTo_Bst(String loveNo) throws Exception;

	/**
	 * Unlike the list queries, takes a condition map and returns one DonateLove rather than a
	 * list.
	 */
	public DonateLove checkLoveNo(Map<String, Object> queryMap)
			throws Exception;

	public DonateLove findByIdTo_Bst(Integer id) throws Exception;

	public List<DonateLove> getLoveOrder(DonateLove donateLove) throws Exception;

}
