/*
 * Defines the request engine: four operations that each take context, config, requestor, responder
 * and a status callback, plus a helper that builds headers common to all requests. The decorators
 * in this package extend the same type and wrap another engine, so callers see one interface
 * whatever is layered underneath.
 */
package com.cysalio.frame.network.engine;

import android.content.Context;

import com.cysalio.frame.network.NetworkConfig;
import com.cysalio.frame.network.component.INetworkStatusCallback;
import com.cysalio.frame.network.component.Requestor;
import com.cysalio.frame.network.component.Responder;
import com.cysalio.frame.network.utils.RuntimeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求引擎
 *
 */
public abstract class NetworkEngine {

    /**
     * In multipart/form-data syntax each part begins with TWO_HYPHENS, BOUNDARY and NEW_LINE, and
     * the body ends with TWO_HYPHENS, BOUNDARY and TWO_HYPHENS.
     */
    public static final String NEW_LINE = "\r\n";
    public static final String TWO_HYPHENS = "--";
    public static final String BOUNDARY = "***********android_url_connection_boundary***********";

    /**
     * get 请求
     *
     * @param context
     * @param config
     * @param requestor
     * @param responder
     */
    public abstract void get(final Context context, NetworkConfig config, final Requestor requestor, final Responder responder, INetworkStatusCallback iStatusCallbackNULL);

    /**
     * post 请求
     *
     * @param context
     * @param config
     * @param requestor
     * @param responder
     */
    public abstract void post(final Context context, NetworkConfig config, final Requestor requestor, final Responder responder, INetworkStatusCallback iStatusCallbackNULL);

    /**
     * 统一文件（上传）请求
     *
     * @param context
     * @param config
     * @param requestor
     * @param responder
     */
    public abstract void uploadFile(final Context context, NetworkConfig config, final Requestor requestor, final Responder responder, INetworkStatusCallback iStatusCallbackNULL);

    /**
     * 文件（下载）请求
     *
     * @param context
     * @param config
     * @param requestor
     * @param responder 返回文件的绝对路径
     * @param iStatusCallbackNULL
     */
    public abstract void downloadFile(final Context context, NetworkConfig config, final Requestor requestor, final Responder responder, INetworkStatusCallback iStatusCallbackNULL);

    /**
     * 公共请求头
     *
     * @param context
     * @param config
     * @return 请求头键值对
     */
    protected Map<String, String> getCommonHeaderProperty(Context context, NetworkConfig config) {
        // A fresh map on every call, so callers may add or overwrite entries.
        Map<String, String> headers = new HashMap<String, String>();
        // With a null config the map stays empty and no device values are read.
        if (config != null) {
            headers.put("platfrom", "Android");
            headers.put("device_id", RuntimeUtils.getDeviceId(context));
            headers.put("density_level", RuntimeUtils.getDensityLevel(context));
            headers.put("device_model", android.os.Build.MODEL);
            headers.put("sys_version", android.os.Build.VERSION.RELEASE);
            headers.put("app_version", RuntimeUtils.getVersionCodeAndName(context));

            if (config != null) {
                // Config values are copied as they are; a HashMap also accepts nulls here.
                headers.put("app_id", config.appId);
                headers.put("channel_id", config.appChannel);
            }
        }

        return headers;
    }
}
