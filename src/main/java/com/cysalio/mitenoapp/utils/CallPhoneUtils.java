/*
 * Opens the phone's dialer with a number filled in, or shows a toast when the number is blank.
 */
package com.cysalio.mitenoapp.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 拨打电话：打开拨号界面并填好号码
 */
public class CallPhoneUtils {

	public void call(Context context, String phone) {
		// A null number or one with only whitespace shows a toast, and nothing is launched.
		if (phone == null || "".equals(phone.trim())) {
			Toast.makeText(context, "没有电话号码", Toast.LENGTH_SHORT).show();
			return;
		}
		// ACTION_DIAL only fills in the dialer and places no call, so no call permission is
		// needed.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
		// Needed when the context is not an Activity, such as the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
