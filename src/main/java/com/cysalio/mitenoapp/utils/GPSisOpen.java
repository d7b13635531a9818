/*
 * Checks whether any location provider is on and, if none is, shows a toast and opens the system
 * location settings.
 */
package com.cysalio.mitenoapp.utils;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.Toast;

/**
 * 定位未打开时提示并转到系统定位设置
 */
public class GPSisOpen {

	public static void isOPenGPS(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// The settings screen opens only when both GPS and network location are off; either one
		// alone is enough to skip it.
		if (!gps && !network) {
			Toast.makeText(context, "请打开定位服务", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			// Required because the caller may pass a non-Activity context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
