/*
 * Base shape of a server reply: a result status plus an error id and error text. toJson turns the
 * object back into JSON with Gson.
 */
package com.cysalio.frame.network.component;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 类描述: 服务器返回数据的基本协议定义,如果有所不同需要子类进行自身的扩展
 *
 */
public class ResponseData implements Serializable {
    /**
     * 请求成功
     */
    public static final int RESULT_STATUS_SUCCESS = 0;
    /**
     * 请求失败
     */
    public static final int RESULT_STATUS_FAILE = 1;


    /**
     * 服务器返回的请求结果,与{@link #RESULT_STATUS_SUCCESS}和{@link #RESULT_STATUS_FAILE} 进行比较区别
     */
    public int result = RESULT_STATUS_FAILE;

    /**
     * 服务器返回的异常ID,如果有值进行错误处理
     */
    public String error_id = "";

    /**
     * 服务器返回的异常描述信息,进行错误提示信息的显示
     */
    public String error_info = "";

    /**
     * Gson skips static fields by default, so the output holds result, error_id and error_info
     * plus any instance fields a subclass adds.
     */
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

}
