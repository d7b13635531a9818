package com.cysalio.axb.server.core.service.love;

import com.cysalio.axb.server.core.entity.love.ApplyHelp;
import com.cysalio.axb.server.core.service.global.GlobalService;

import java.util.List;
import java.util.Map;

/**
 * @Function:申请爱心接口
 */
public interface ApplyHelpService extends GlobalService<ApplyHelp> {

	/**
	 * @Function:更具爱心单号获取申请爱心信息
	 * @param paramMap
	 *            查询条件
	 * @return
	 * @throws Exception
	 */
	public ApplyHelp findByIdToLove(Map<String, Object> paramMap)
			throws Exception;

	/**
	 * @Function:申请爱心保存
	 * @param apply
	 *            查询条件
	 * @return
	 * @throws Exception
	 */
	public boolean updateByLoveNo(ApplyHelp apply) throws Exception;

	/**
	 * @Function:申请爱心保存校验的list
	 * @param paranMap
	 *            查询条件
	 * @return
	 * @throws Exception
	 */
	public List<ApplyHelp> findforCheckApplyToLove(
			Map<String, Object> paranMap) throws Exception;

	// ================================================接口===================================================

	public Long findCountForSaveTo_Bst(Map<String, Object> paramMap)
			throws Exception;

	/**
	 * Returns a single application matched by the query map; the map keys are read by the
	 * implementation, so callers must use the same keys.
	 */
	public ApplyHelp findForOneTo_Bst(Map<String, Object> paramMap)
			throws Exception;

	/**
	 * Looks up by an Integer id, unlike findById inherited from GlobalService, which takes any
	 * Serializable.
	 */
	public ApplyHelp findByIdTo_Bst(Integer id) throws Exception;

	/**
	 * @Function:申请爱心保存校验的list
	 * @param paranMap
	 *            查询条件
	 * @return
	 * @throws Exception
	 */
	public List<ApplyHelp> findToCheckApply(Map<String, Object> paranMap)
			throws Exception;

	/**
	 * Returns an int count rather than boolean, so callers can tell how many rows matched the love
	 * number and recipient.
	 */
	public int updateByLoveNoAndRecipientId(ApplyHelp apply)
			throws Exception;

	/**
	 * Returns a list filtered by the query map.
	 */
	public List<ApplyHelp> findListTo_Bst(Map<String, Object> paramMap)
			throws Exception;
}
