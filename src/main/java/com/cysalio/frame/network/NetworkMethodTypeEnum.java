/*
 * Lists request methods; NetworkClient.httpRequest handles only GET and POST.
 */
package com.cysalio.frame.network;

/**
 * 类描述: 定义网络请求的方法枚举类型
 *
 */
public enum NetworkMethodTypeEnum {
    GET, POST, UPLOAD, DOWNLOAD;
}
