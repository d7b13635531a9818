/*
 * Saves and loads a NetworkConfig in ACache under its own tag, separate from the
 * "NetworkConfigValue" key that NetworkClient uses. The last value set or read is kept in a static
 * field.
 */
package com.cysalio.frame.network;

import android.content.Context;

import com.cysalio.frame.network.utils.ACache;

class NetwrokConfigCache {
    private static final String NETWORK_CONFIG_CACHE_TAG = "NetwrokConfigCacheTag";
    private static NetwrokConfigCache ourInstance = new NetwrokConfigCache();
    private static NetworkConfig netwrokConfig;

    private NetwrokConfigCache() {
    }

    public static NetwrokConfigCache getInstance() {
        return ourInstance;
    }

    public static NetworkConfig getNetwrokConfig(Context context) {
        // Reads ACache on every call and overwrites the static field with whatever it returns.
        netwrokConfig = (NetworkConfig) ACache.get(context).getAsObject(NETWORK_CONFIG_CACHE_TAG);
        return netwrokConfig;
    }

    public static void setNetwrokConfig(Context context,NetworkConfig config) {
        netwrokConfig = config;
        ACache.get(context).put(NETWORK_CONFIG_CACHE_TAG, netwrokConfig);
    }
}
