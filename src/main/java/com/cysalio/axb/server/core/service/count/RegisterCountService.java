package com.cysalio.axb.server.core.service.count;

/**
 * @Function:统计-注册统计功能接口
 * 
 */
public interface RegisterCountService {
}
