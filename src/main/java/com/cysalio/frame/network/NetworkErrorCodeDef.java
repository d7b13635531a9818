/*
 * Holds the string error ids for local failures. Each id is ERROR_TAG_LOCAL joined with a number,
 * so 10001 becomes "LOCAL_ERROR_10001".
 */
package com.cysalio.frame.network;

/**
 * Fields in an interface are implicitly public, static and final, so callers read these as
 * constants.
 */
public interface NetworkErrorCodeDef {
    final static String ERROR_TAG_SERVICE = "";
    final static String ERROR_TAG_LOCAL = "LOCAL_ERROR_";

    final static String NETWORK_ERROR_CODE_REQUESTOR_NOT_FILE_TYPE = ERROR_TAG_LOCAL + 10001;// 传入上传文件参数错误

    final static String NETWORK_ERROR_CODE_REQUESTOR_JSON_ANALYSIS = ERROR_TAG_LOCAL + 10004;// JSON解析错误


    /**
     * Gives the id "LOCAL_ERROR_10006".
     */
    final static String NETWORK_ERROR_CODE_REQUESTOR_NO_CONFIG_OR_REQUESTOR = ERROR_TAG_LOCAL + 10006;

    final static String NETWORK_ERROR_CODE_REQUESTOR_NO_DATA = ERROR_TAG_LOCAL + 10003;// 传入参数为空

    final static String NETWORK_ERROR_CODE_RESPONDER_NOT_FILE_TYPE = ERROR_TAG_LOCAL + 10002;// 传入下载响应配置参数错误


    final static String NETWORK_ERROR_CODE_REQUESTOR_HTTP_STATUS_CODE = ERROR_TAG_LOCAL + 10005;// 访问地址错误
    final static String NETWORK_ERROR_CODE_REQUESTOR_DOWNLOAD = ERROR_TAG_LOCAL + 10007;// 下载出现错误





}
