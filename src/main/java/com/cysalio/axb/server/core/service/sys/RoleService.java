package com.cysalio.axb.server.core.service.sys;

import com.cysalio.axb.server.core.entity.sys.Role;
import com.cysalio.axb.server.core.service.global.GlobalService;

import java.util.List;
import java.util.Map;

/**
 * @Function:角色管理服务接口
 */
public interface RoleService extends GlobalService<Role> {

	/**
	 * @Function:更加ID查询
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public Role findWithResById(Integer id) throws Exception;

	/**
	 * @Function 保存
	 * @param roleId
	 * @param resIds
	 * @return
	 * @throws Exception
	 */
	public boolean saveRes(Integer roleId, List<String> resIds) throws Exception;

	/**
	 * @Function:删除
	 * @param roleId
	 * @return
	 * @throws Exception
	 */
	public boolean deleteRes(Integer roleId) throws Exception;

	/**
	 * @Function:更具角色级别查询数据
	 * @param paramMap
	 * @return
	 */
	public List<Role> findByRoleLevel(Map<String, Object> paramMap)
			throws Exception;
}
