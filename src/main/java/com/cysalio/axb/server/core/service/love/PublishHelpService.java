/*
 * Adds map-driven list and count queries, an Integer id lookup and a publish-number count to the
 * generic GlobalService operations for PublishHelp.
 */
package com.cysalio.axb.server.core.service.love;

import com.cysalio.axb.server.core.entity.love.PublishHelp;
import com.cysalio.axb.server.core.service.global.GlobalService;

import java.util.List;
import java.util.Map;

public interface PublishHelpService extends GlobalService<PublishHelp> {

	public List<PublishHelp> findToIndex(Map<String, Object> paramMap)
			throws Exception;

	public Long findCountToIndex(Map<String, Object> paramMap)
			throws Exception;

	public List<PublishHelp> findListTo_Pc(Map<String, Object> paramMap)
			throws Exception;

	public List<PublishHelp> findListTo_Bst(Map<String, Object> paramMap)
			throws Exception;

	public PublishHelp findByIdTo_Bst(Integer id) throws Exception;

	/**
	 * Counts by publish number and returns int, whereas findCountToIndex takes a condition map and
	 * returns Long.
	 */
	public int findCountForSaveTo_Bst(String publishNo) throws Exception;
}
