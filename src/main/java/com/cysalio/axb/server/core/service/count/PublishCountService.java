package com.cysalio.axb.server.core.service.count;

/**
 * @Function:统计-发布统计接口
 * 
 */
public interface PublishCountService {
}
