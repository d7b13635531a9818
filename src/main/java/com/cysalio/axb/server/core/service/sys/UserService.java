package com.cysalio.axb.server.core.service.sys;

import com.cysalio.axb.server.core.entity.sys.User;
import com.cysalio.axb.server.core.service.global.GlobalService;

import java.util.List;
import java.util.Map;

/**
 * @Function:用户管理服务接口
 */
public interface UserService extends GlobalService<User> {

	/**
	 * 用户登录
	 * 
	 * @param user
	 * @return User
	 * @throws Exception
	 */
	public User login(User user) throws Exception;

	/**
	 * @Function 修改密码
	 * @param flag
	 * @param user
	 * @return
	 * @throws Exception
	 */
	public boolean updatePwd(boolean flag, User user) throws Exception;

	/**
	 * @Function:查询用户和角色资源
	 * @param user
	 * @return
	 * @throws Exception
	 */
	public List<User> findWithRoleAndResById(User user) throws Exception;

	/**
	 * @Function:查询用户和角色
	 * @param user
	 * @return
	 * @throws Exception
	 */
	public List<User> findWithRoleById(User user) throws Exception;

	/**
	 * @param params
	 * @Function:保存角色
	 * @return
	 * @throws Exception
	 */
	public boolean saveRole(Map<String, Object> params) throws Exception;

	/**
	 * @param params
	 * @Function:修改角色
	 * @return
	 * @throws Exception
	 */
	public boolean updateRole(Map<String, Object> params) throws Exception;

}
