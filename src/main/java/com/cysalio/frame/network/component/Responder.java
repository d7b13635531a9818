/*
 * Receives request results and errors. Each error goes first to the subclass, and only if the
 * subclass declines it does the framework show an error dialog on the main thread.
 */
package com.cysalio.frame.network.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cysalio.frame.network.utils.DialogUtils;

/**
 * 类描述: 定义基本的请求响应的回调函数
 *
 */
public abstract class Responder {

    /**
     * Bound to the main looper, so the posted dialog runs on the UI thread whatever thread reports
     * the error.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 请求结果进行回调,用于用户完成自定义请求结果
     *
     * @param jsonStr
     */
    public abstract void onRequestResult(String jsonStr);


    /**
     * 标记客户端是否进行处理错误;true 表示客户端处理了该异常,框架不再处理错误,false表示客户端可以使用框架的默认的错误处理
     */
    private boolean clientExec;

    public void onBaseRequestError(final Context context, String errorId, final String errorStr) {
        // onRequestError runs on the calling thread, and its result is kept in clientExec.
        this.clientExec = onRequestError(errorId, errorStr);
        if (!clientExec) {
            // 框架处理错误
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The dialog is built with the caller's context and the error text, and its
                    // full width is set after it is shown.
                    Dialog errorDialog = DialogUtils.createErrorDialog(context, errorStr);
                    errorDialog.show();
                    DialogUtils.settingDialogFullWidth(context, errorDialog);

                }
            });

        }
    }

    /**
     * 由框架内部进行请求错误信息处理后进行回调，返回错误处理的结果，提供给用户自定义错误处理
     * true 表示客户端处理了该异常,框架不再处理错误
     * false表示客户端可以使用框架的默认的错误处理
     *
     * @param errorId  错误代码
     * @param errorStr 错误描述
     * @return
     */
    public abstract boolean onRequestError(String errorId, String errorStr);

}
