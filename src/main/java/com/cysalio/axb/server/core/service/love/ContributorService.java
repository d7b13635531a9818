package com.cysalio.axb.server.core.service.love;

import com.cysalio.axb.server.core.entity.love.Contributor;
import com.cysalio.axb.server.core.service.global.GlobalService;

import java.util.List;

/**
 * @Function:捐助者接口
 */
public interface ContributorService extends GlobalService<Contributor> {

	/**
	 * @Function:注册
	 * @param contributor
	 *            Contributor的实例
	 * @return
	 * @throws Exception
	 */
	public boolean registerApp(Contributor contributor) throws Exception;

	/**
	 * @Function:登录
	 * @param contributor
	 *            Contributor的实例
	 * @return
	 * @throws Exception
	 */
	public Contributor loginApp(Contributor contributor) throws Exception;

	/**
	 * @Function:修改密码
	 * @param contributor
	 *            Contributor的实例
	 * @return
	 * @throws Exception
	 */
	public boolean updatePwd(Contributor contributor) throws Exception;

	/**
	 * @Function:账户激活
	 * @param contributor
	 *            Contributor的实例
	 * @return
	 * @throws Exception
	 */
	public boolean updateActivate(Contributor contributor) throws Exception;

	/**
	 * @Function:根据名称查找
	 * @param loginName
	 * @return Contributor
	 * @throws Exception
	 */
	public Contributor findByLoginName(String loginName) throws Exception;

	/**
	 * Returns every contributor matching the given fields, not just one, so callers can check
	 * whether a list is empty before registering.
	 */
	public List<Contributor> findForValid(Contributor contributor)
			throws Exception;
}
