/*
 * Checks connectivity before each of the four operations: with no network it posts an error toast
 * to the main thread and never calls the wrapped engine, otherwise it forwards the call. For get,
 * post and uploadFile a null status callback is replaced by a new NetworkStatusCallbackDefault,
 * while downloadFile passes the callback on as given. Because the factory places this inside the
 * concurrent decorator, these checks run on pool threads, which is why the toast goes through a
 * main-looper handler.
 */
package com.cysalio.frame.network.engine;

import android.content.Context;
import android.os.Handler;

import com.cysalio.frame.network.NetworkConfig;
import com.cysalio.frame.network.component.INetworkStatusCallback;
import com.cysalio.frame.network.component.Requestor;
import com.cysalio.frame.network.component.Responder;
import com.cysalio.frame.network.component.extension.NetworkStatusCallbackDefault;
import com.cysalio.frame.network.ui.ErrorToast;
import com.cysalio.frame.network.utils.NetworkUtils;

/**
 * 网络状态检测
 */
class NetworkEngineVerifyDecorator extends NetworkEngine {

    private NetworkEngine networkEngine;

    public NetworkEngineVerifyDecorator(NetworkEngine networkEngine) {
        this.networkEngine = networkEngine;
    }

    @Override
    public void get(final Context context, NetworkConfig config, Requestor requestor, Responder responder, INetworkStatusCallback iStatusCallbackNULL) {
        // With no network, neither the responder nor the status callback is called, so no start or
        // end event is reported.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showNoNetwrokErrorTip(context);
        } else {
            networkEngine.get(context, config, requestor, responder, checkIStatusCallback(iStatusCallbackNULL));
        }
    }

    @Override
    public void post(final Context context, NetworkConfig config, Requestor requestor, Responder responder, INetworkStatusCallback iStatusCallbackNULL) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showNoNetwrokErrorTip(context);
        } else {
            networkEngine.post(context, config, requestor, responder, checkIStatusCallback(iStatusCallbackNULL));
        }
    }

    @Override
    public void uploadFile(final Context context, NetworkConfig config, Requestor requestor, Responder responder, INetworkStatusCallback iStatusCallbackNULL) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showNoNetwrokErrorTip(context);
        } else {
            networkEngine.uploadFile(context, config, requestor, responder, checkIStatusCallback(iStatusCallbackNULL));
        }
    }

    @Override
    public void downloadFile(final Context context, NetworkConfig config, Requestor requestor, Responder responder, INetworkStatusCallback iStatusCallbackNULL) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showNoNetwrokErrorTip(context);
        } else {
            // The callback is passed on as given, so a null one reaches the wrapped engine.
            networkEngine.downloadFile(context, config, requestor, responder, iStatusCallbackNULL);
        }
    }

    /**
     * Each null callback gets its own default instance, so loading dialog state is not shared
     * between those requests.
     */
    private INetworkStatusCallback checkIStatusCallback(INetworkStatusCallback iStatusCallbackNULL) {
        if (iStatusCallbackNULL == null) {
            return new NetworkStatusCallbackDefault();
        }
        return iStatusCallbackNULL;
    }

    // 解决在非主线程中出现“Can't create handler inside thread that has not called   Looper.prepare() ”错误。
    private Handler handler;

    /**
     * Created lazily from the first context's main looper and kept afterwards; all contexts in one
     * app process share that looper.
     */
    private Handler getHandler(Context context) {
        if (handler == null) {
            handler = new Handler(context.getMainLooper());
        }

        return handler;
    }

    private void showNoNetwrokErrorTip(final Context context) {
        // Posted, since this runs on a pool thread where a toast cannot be shown directly.
        getHandler(context).post(new Runnable() {
            @Override
            public void run() {
                ErrorToast.showError(context, 56, "当前无网络可用，请检查网络是否畅通！");
            }
        });

    }
}
