package com.cysalio.axb.server.core.mapper;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * @Function:基础dao，主要实现基本的持久层操作
 */
public interface SuperMapper<T> {
	
	/**
	 * @Function:保存
	 * @param obj
	 * @return
	 * @throws Exception
	 */
	public int save(T obj)throws Exception;
	
	/**
	 * @Function:删除
	 * @param obj
	 * @return
	 * @throws Exception
	 */
	public int delete(T obj)throws Exception;
	
	/**
	 * @Function:更新
	 * @param obj
	 * @return
	 * @throws Exception
	 */
	public int update(T obj)throws Exception;
	
	/**
	 * @Function:根据主键查询
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public T findById(Serializable id) throws Exception;
	
	/**
	 * @Function:查询列表
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public List<T> find(Map<String, Object> params)throws Exception;
	
	/**
	 * @Function:查询数量
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public Long findCount(Map<String, Object> params)throws Exception;
	
	/**
	 * @Function:批量删除
	 * @param list
	 * @return
	 * @throws Exception
	 */
	public int deleteBatch(List<String> list)throws Exception;
}
