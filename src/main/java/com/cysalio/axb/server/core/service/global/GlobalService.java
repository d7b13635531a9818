package com.cysalio.axb.server.core.service.global;

import com.cysalio.axb.server.core.mapper.SuperMapper;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * @Function:全局service接口
 */
public interface GlobalService<T> {
	/**
	 * 获取Mapper的实例
	 * @return
	 */
	public SuperMapper<T> getInstance();
	/**
	 * @Function:修改
	 * @param obj
	 * @return boolean true--成功 false---失败
	 * @throws Exception
	 */
	public boolean update(T obj)throws Exception;
	/**
	 * @Function:保存
	 * @param obj
	 * @return boolean true--成功 false---失败
	 * @throws Exception
	 */
	public boolean save(T obj)throws Exception;
	/**
	 * @Function:删除
	 * @param obj
	 * @return boolean true--成功 false---失败
	 * @throws Exception
	 */
	public boolean delete(T obj)throws Exception;
	/**
	 * @Function:按ID查询
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public T findById(Serializable id) throws Exception;
	/**
	 * @Function:查询列表
	 * @param paramMap
	 * @return
	 * @throws Exception
	 */
	public List<T> find(Map<String, Object> paramMap)throws Exception;
	/**
	 * @Function:查询数量
	 * @param paramMap
	 * @return
	 * @throws Exception
	 */
	public Long findCount(Map<String, Object> paramMap)throws Exception;
	/**
	 * @Function:批量删除
	 * @param list ID列表主键类型为String 
	 * @return boolean true--成功 false---失败
	 * @throws Exception
	 */
	public boolean deleteBatch(List<String> list)throws Exception;
	/**
	 * 导出所有的信息
	 * @param logList 导出的List
	 * @param titles	导出的字段名称
	 * @param sheetName 导出的sheet名称
	 * @param filed	导出的对应json的字段名称
	 * @param path 导出文件路径
	 * @return
	 */
	public File expToExcel(List<T> logList,String titles,String sheetName,int filed,String path)throws Exception;
	
}
