/*
 * Keeps the application's Resources and package name in static fields. init must run before
 * anything reads them.
 */
package com.jalveRo.lib.ChooseImg.MoreImg;

import android.content.Context;
import android.content.res.Resources;

/**
 * 选图库按名称取资源时所用的应用资源，界面启动时初始化
 */
public class Res {

	private static Resources resources;
	private static String packageName;

	public static void init(Context context) {
		// Taken from the application context, so the static field never holds on to an activity.
		resources = context.getApplicationContext().getResources();
		packageName = context.getPackageName();
	}
}
