/*
 * Pairs a form label name with the RequestData to be uploaded under that label.
 */
package com.cysalio.frame.network.component;

/**
 * 类描述: 用于文件上传标签详细描述信息
 *
 */
public class RequestDataUploadDesc {
    public String labelName;

    public RequestData requestData;

    public RequestDataUploadDesc(String labelName, RequestData requestData) {
        this.labelName = labelName;
        this.requestData = requestData;
    }
}
