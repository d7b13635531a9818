package com.cysalio.axb.server.core.service.count;

/**
 * @Function:统计-完成统计
 * 
 */
public interface FinishCountService {
}
