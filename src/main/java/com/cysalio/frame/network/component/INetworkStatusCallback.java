package com.cysalio.frame.network.component;

import android.content.Context;

/**
 * 类描述: 定义网络引擎在整个请求响应周期中对于不同阶段的状态回调接口,
 * 针对不同的网络框架可以实现不同的NetworkStatusCallback，执行不同的回调
 *
 */
public interface INetworkStatusCallback {

    /*****************************************************************************************
     * UI类型说法: 以下的UI类型定义了根据不同的通信过程选择不同的通知框架                                                                                                                                                                                                                                                                    *
     * 具体的通知框架由客户端在自定义的{@link NetworkStatusCallbackDefault}中定义                                                                                                                                                                                                                                         *
     *****************************************************************************************/
    /**loading UI 的提示*/
    int UI_TYPE_LOADING = 0;
    /**上传进度*/
    int UI_TYPE_UPLOAD_PROGRESS = 1;
    /**下载进度*/
    int UI_TYPE_DOWNLOAD_PROGRESS = 2;

    /**
     * 错误类型的处理
     * @param errorCode 错误码
     */
    void errorConnection(Context context,int errorCode);
    /**
     *  针对网络的错误处理
     * @param errorId 错误ID
     * @param errorStr 错误描述
     */
    void errorNetwrok(Context context,String errorId, String errorStr);

    /**
     * 针对请求数据进行解析错误处理
     * @param context 上下文内容
     */
    void errorProcessRequest(Context context);

    /**
     * 开始请求
     * @param uiType 用于区分不同的UI类型的状态
     * @param context 上下文内容
     */
    void startRequest(int uiType,Context context);

    /**
     * 方便用户针对loading 状态进行取消请求
     * @param context 停止状态操作
     */
    void interruptRequest(Context context);

    /**
     * 正常结束网络请求
     * @param context 结束请求的操作
     */
    void endRequest(Context context);

    /**
     * 用于文件的上传和下载操作进度显示
     * @param context 上下文内容
     * @param progress 当前进度
     * @param max 最大数值
     */
    void fileOperationProgress(Context context,long progress, long max);

}
