/*
 * Lists the engine kinds the factory accepts; only URL_CONNECTION exists.
 */
package com.cysalio.frame.network.engine;

/**
 * 请求引擎类型
 *
 */
public enum NetworkEngineTypeEnum {

    URL_CONNECTION

}
