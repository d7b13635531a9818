/*
 * Keeps one app-wide location client and remembers the last location it reports, so that requests
 * can attach a latitude and longitude. The instance is created lazily and then reused. Callers
 * start and stop updates, and getLatLon reads whatever arrived most recently.
 */
package com.cysalio.mitenoapp.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位：启动后保存最近一次的位置，供登录等请求携带经纬度
 */
public class BaiduLocationUtil {

	/**
	 * Created on the first getInstance call; the Context given to later calls is ignored.
	 */
	private static BaiduLocationUtil instance;

	private final LocationClient locationClient;
	/**
	 * Written by the listener callback and read by getLatLon; it stays null until the first fix.
	 */
	private BDLocation lastLocation;

	private BaiduLocationUtil(Context context) {
		// Using the application context keeps this long-lived singleton from holding the caller's
		// Activity.
		locationClient = new LocationClient(context.getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Null callbacks are dropped, so a failed update keeps the previous position.
				if (location != null) {
					lastLocation = location;
				}
			}
		});
	}

	/**
	 * synchronized so that two threads on the first call cannot create two clients.
	 */
	public static synchronized BaiduLocationUtil getInstance(Context context) {
		if (instance == null) {
			instance = new BaiduLocationUtil(context);
		}
		return instance;
	}

	/**
	 * Nothing reaches lastLocation until this has been called.
	 */
	public void start() {
		locationClient.start();
	}

	public void stop() {
		locationClient.stop();
	}

	/**
	 * 纬度,经度；尚未定位时为 "0,0"
	 */
	public String getLatLon() {
		// Before any fix, getLatLon reports "0,0" rather than null.
		if (lastLocation == null) {
			return "0,0";
		}
		return lastLocation.getLatitude() + "," + lastLocation.getLongitude();
	}
}
