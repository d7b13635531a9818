/*
 * Carries the host address, protocol and cache flags, timeouts and app identity used for requests.
 * It is Serializable so NetworkClient.init can store it in ACache and read it back later with
 * getAsObject.
 */
package com.cysalio.frame.network;

import java.io.Serializable;

/**
 * 类描述: 网络相关的配置
 *
 */
public class NetworkConfig implements Serializable {

    /**
     * 访问的主机和目录
     */
    public String hostUrl = "";

    /**
     * 是否支持协议规范
     */
    public boolean supportProtocolNorm = true;

    /**
     * 是否需要缓存
     */
    public boolean requestCache = false;

    /**
     * 请求超时控制
     */
    public int requestTimeout = 60 * 1000;
    
    /**
     * 读取超时控制
     */
    public int readTimeout = 60 * 1000;
    

    /**应用ID*/
    public String appId = "0";
    /**应用渠道*/
    public String appChannel = "default_channel";


    public NetworkConfig() {
    }

    /**
     * Only hostUrl is set and every other field keeps its default, as
     * NetworkClient.downloadRequest relies on.
     */
    public NetworkConfig(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    public NetworkConfig(String hostUrl, String appId, String appChannel) {
        this.hostUrl = hostUrl;
        this.appId = appId;
        this.appChannel = appChannel;
    }

}
