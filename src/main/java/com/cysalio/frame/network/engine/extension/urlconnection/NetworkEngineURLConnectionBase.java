/*
 * Builds an HttpURLConnection that is configured but not yet connected, for the engine classes
 * that extend this one. It first sets UTF-8 charset and keep-alive headers. It then sets the
 * method and content type by request type, adds the common headers from getCommonHeaderProperty,
 * then adds the caller's own headers. Last come redirect following and the timeouts, and the
 * caller is left to connect and write any body.
 */
package com.cysalio.frame.network.engine.extension.urlconnection;

import android.content.Context;
import android.util.Log;

import com.cysalio.frame.network.NetworkConfig;
import com.cysalio.frame.network.NetworkMethodTypeEnum;
import com.cysalio.frame.network.engine.NetworkEngine;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public abstract class NetworkEngineURLConnectionBase extends NetworkEngine {

	/**
	 * fullUrl must already carry any query string. Values in both header maps are URL-encoded, so
	 * "a b" is sent as "a+b".
	 */
	protected HttpURLConnection getURLConnection(Context context, NetworkConfig config, Map<String, String> headerMap, NetworkMethodTypeEnum type, String fullUrl) throws IOException {
		Log.d("Network", "Request FullURL:" + fullUrl);
		URL postUrl = new URL(fullUrl);
		HttpURLConnection connection = (HttpURLConnection) postUrl.openConnection();
		connection.setRequestProperty("Charset", "UTF-8");
		connection.setRequestProperty("Accept-Charset", "UTF-8");
		connection.setRequestProperty("Connection", "Keep-Alive");
		// POST with output enabled is the default for every type. The GET case overrides it, while
		// DOWNLOAD keeps POST and gets no Content-Type.
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setRequestMethod("POST");
		switch (type) {
		case GET:
			connection.setUseCaches(config.requestCache);
			connection.setRequestMethod("GET");
			connection.setDoOutput(false);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			break;
		case POST:
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			break;
		case UPLOAD:
			// The upload body writer uses this exact boundary literal, so the two must stay
			// identical.
			connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=***********android_url_connection_boundary***********");
			break;
		case DOWNLOAD:
			break;
		}
		// Common headers go first so that a same-named entry in headerMap replaces them, because
		// setRequestProperty overwrites.
		Map<String, String> commonHeaderPropertyMap = this.getCommonHeaderProperty(context, config);
		if (commonHeaderPropertyMap != null) {
			for (String str : commonHeaderPropertyMap.keySet()) {
				connection.setRequestProperty(str, URLEncoder.encode(commonHeaderPropertyMap.get(str), "UTF-8"));
			}
		}
		if (headerMap != null) {
			for (String str : headerMap.keySet()) {
				connection.setRequestProperty(str, URLEncoder.encode(headerMap.get(str), "UTF-8"));
			}
		}
		connection.setInstanceFollowRedirects(true);
		if (config != null) {
			// A zero timeout leaves the connection's own default in place.
			if (config.requestTimeout != 0) {
				connection.setConnectTimeout(config.requestTimeout);
			}
			if (config.readTimeout != 0) {
				connection.setReadTimeout(config.readTimeout);
			}
		}
		return connection;
	}

}
