/*
 * Routes every HTTP call, file upload and file download through one shared client to an engine
 * fetched from NetworkEngineFactory for the fixed URL_CONNECTION type. Callers either pass a
 * NetworkConfig on each call or rely on the config given to init. That config is kept in memory
 * and also saved in ACache, so a later process can load it on its first request. GET or POST is
 * picked from NetworkMethodTypeEnum, POST is used when no method is passed, and a default status
 * callback is created when none is given.
 */
package com.cysalio.frame.network;

import android.content.Context;
import android.util.Log;

import com.cysalio.frame.network.component.INetworkStatusCallback;
import com.cysalio.frame.network.component.Requestor;
import com.cysalio.frame.network.component.Responder;
import com.cysalio.frame.network.component.extension.NetworkStatusCallbackDefault;
import com.cysalio.frame.network.component.extension.RequestDataFile;
import com.cysalio.frame.network.component.extension.RequestorFile;
import com.cysalio.frame.network.component.extension.ResponderFile;
import com.cysalio.frame.network.engine.NetworkEngineFactory;
import com.cysalio.frame.network.engine.NetworkEngineTypeEnum;
import com.cysalio.frame.network.utils.ACache;

import java.util.Map;

public class NetworkClient {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same cached config below.
     */
    private static NetworkClient ourInstance = new NetworkClient();
    /**
     * Every call fetches its engine from the factory with this one type, so changing it switches
     * the engine for all requests at once.
     */
    private final NetworkEngineTypeEnum ENGINE_TYPE = NetworkEngineTypeEnum.URL_CONNECTION;
    /**
     * Config for the overloads that take no NetworkConfig. It is set by init or, while still null,
     * loaded from ACache under the key "NetworkConfigValue", and then kept for later calls.
     */
    private NetworkConfig networkConfigForInit;

    private NetworkClient() {
        Log.d("Network", "Generate a new network client instance!");
    }

    public static NetworkClient getInstance() {
        Log.d("Network", "Using the already existing instances!");
        return ourInstance;
    }

    private void httpRequestGet(Context context, NetworkConfig networkConfig, Requestor requestor, Responder responder, INetworkStatusCallback networkStatusCallback) {
        NetworkEngineFactory.getNetworkEngine(ENGINE_TYPE).get(context, networkConfig, requestor, responder, networkStatusCallback);

    }

    private void httpRequestPost(Context context, NetworkConfig networkConfig, Requestor requestor, Responder responder, INetworkStatusCallback networkStatusCallback) {
        NetworkEngineFactory.getNetworkEngine(ENGINE_TYPE).post(context, networkConfig, requestor, responder, networkStatusCallback);
    }

    public void downloadRequest(Context context, final String hostUrl, final String saveLocalPath, ResponderFile responderFile, INetworkStatusCallback networkStatusCallback) {
        // The download builds its own config holding only hostUrl, so appId, appChannel and the
        // timeouts keep the NetworkConfig defaults, not the values given to init.
        NetworkEngineFactory.getNetworkEngine(ENGINE_TYPE).downloadFile(context, new NetworkConfig(hostUrl), new RequestorFile() {
            @Override
            public String initApiPath() {
                // Downloads have no API path; hostUrl is used as given.
                return null;
            }

            @Override
            public Map<String, String> initHeaderMap() {
                return null;
            }

            @Override
            public RequestDataFile initMessage() {
                // The local save path reaches the engine as the message of this one-off requestor.
                return new RequestDataFile(saveLocalPath);
            }
        }, responderFile, networkStatusCallback);
    }

    public void httpRequest(Context context, NetworkConfig networkConfig, Requestor requestor, Responder responder, INetworkStatusCallback networkStatusCallback) {

        // When no method is given, the request is sent as POST.
        httpRequest(context, NetworkMethodTypeEnum.POST, networkConfig, requestor, responder, networkStatusCallback);
    }

    public void httpRequest(Context context, NetworkMethodTypeEnum methodType, NetworkConfig networkConfig, Requestor requestor, Responder responder, INetworkStatusCallback networkStatusCallback) {
        // UPLOAD and DOWNLOAD have no case here and fall to the default branch, so they are sent
        // as GET. A null methodType makes the switch throw NullPointerException.
        switch (methodType) {
            case GET:
                httpRequestGet(context, networkConfig, requestor, responder, networkStatusCallback);
                break;
            case POST:
                httpRequestPost(context, networkConfig, requestor, responder, networkStatusCallback);
                break;
            default:
                httpRequestGet(context, networkConfig, requestor, responder, networkStatusCallback);
                break;
        }
    }

    public void httpRequest(Context context, NetworkMethodTypeEnum methodType, Requestor requestor, Responder responder, INetworkStatusCallback networkStatusCallback) {
        // The cache is read only while the field is null; after init or a first non-null load,
        // this process does not read it again.
        if (networkConfigForInit == null) {
            networkConfigForInit = (NetworkConfig) ACache.get(context).getAsObject("NetworkConfigValue");
        }
        httpRequest(context, methodType, networkConfigForInit, requestor, responder, networkStatusCallback);

    }

    public void httpRequest(Context context, Requestor requestor, Responder responder) {
        if (networkConfigForInit == null) {
            networkConfigForInit = (NetworkConfig) ACache.get(context).getAsObject("NetworkConfigValue");
        }
        // Each call without a callback gets a fresh NetworkStatusCallbackDefault.
        httpRequest(context, NetworkMethodTypeEnum.POST, networkConfigForInit, requestor, responder, new NetworkStatusCallbackDefault());

    }

    public void httpRequest(Context context, Requestor requestor, Responder responder, INetworkStatusCallback networkStatusCallback) {
        if (networkConfigForInit == null) {
            networkConfigForInit = (NetworkConfig) ACache.get(context).getAsObject("NetworkConfigValue");
        }
        httpRequest(context, NetworkMethodTypeEnum.POST, networkConfigForInit, requestor, responder, networkStatusCallback);
    }

    /**
     * 初始化{@link com.cysalio.frame.network.NetworkClient}的配置
     *
     * @param context
     * @param networkConfig
     */
    public void init(Context context, NetworkConfig networkConfig) {
        // Setting the field first lets requests in this process use the config without reading the
        // cache. The put keeps it for a later process, whose first request loads it lazily.
        networkConfigForInit = networkConfig;
        ACache.get(context).put("NetworkConfigValue", networkConfigForInit);
    }


    /**
     * 上传文件的请求
     *
     * @param context
     * @param networkConfig
     * @param requestorFile
     * @param responderFile
     */
    public void upLoadRequest(Context context, NetworkConfig networkConfig, RequestorFile requestorFile, Responder responderFile) {
        // Uploads go straight to the engine's uploadFile and skip the GET/POST switch in
        // httpRequest.
        NetworkEngineFactory.getNetworkEngine(ENGINE_TYPE).uploadFile(context, networkConfig, requestorFile, responderFile, new NetworkStatusCallbackDefault());
    }

    /**
     * 上传文件的请求
     *
     * @param context
     * @param networkConfig
     * @param requestorFile
     * @param responderFile
     * @param networkStatusCallback
     */
    public void upLoadRequest(Context context, NetworkConfig networkConfig, RequestorFile requestorFile, Responder responderFile, INetworkStatusCallback networkStatusCallback) {
        NetworkEngineFactory.getNetworkEngine(ENGINE_TYPE).uploadFile(context, networkConfig, requestorFile, responderFile, networkStatusCallback);
    }

    /**
     * 上传文件的请求
     *
     * @param context
     * @param requestorFile
     * @param responderFile
     */
    public void upLoadRequest(Context context, RequestorFile requestorFile, Responder responderFile) {
        // Same lazy load as in the httpRequest overloads, so an upload made before init in this
        // process uses the config saved by an earlier init.
        if (networkConfigForInit == null) {
            networkConfigForInit = (NetworkConfig) ACache.get(context).getAsObject("NetworkConfigValue");
        }
        NetworkEngineFactory.getNetworkEngine(ENGINE_TYPE).uploadFile(context, networkConfigForInit, requestorFile, responderFile, new NetworkStatusCallbackDefault());
    }

    /**
     * 上传文件的请求
     *
     * @param context
     * @param requestorFile
     * @param responderFile
     * @param networkStatusCallback
     */
    public void upLoadRequest(Context context, RequestorFile requestorFile, Responder responderFile, INetworkStatusCallback networkStatusCallback) {
        if (networkConfigForInit == null) {
            networkConfigForInit = (NetworkConfig) ACache.get(context).getAsObject("NetworkConfigValue");
        }
        NetworkEngineFactory.getNetworkEngine(ENGINE_TYPE).uploadFile(context, networkConfigForInit, requestorFile, responderFile, networkStatusCallback);
    }
}
