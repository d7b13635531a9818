package com.cysalio.mitenoapp.utils;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

/**
 * Reads meta-data entries declared in AndroidManifest.xml for the application and its components.
 */
public class ManifestFileUtils {

	/**
	 * <pre>
	 *     获取标签
	 *     &lt;manifest  enrty=""/>
	 *     &lt;application  enrty=""/>
	 * </pre>
	 * 
	 * @param context
	 * @param meta
	 *            <meta-data android:name="" enrty=""/>
	 * @return
	 * @throws PackageManager.NameNotFoundException
	 * @throws NullPointerException
	 */
	public static String getApplicationNodeMeta(Context context, String meta)
			throws NameNotFoundException, NullPointerException {
		// metaData is null when the node declares no meta-data, so the next line throws
		// NullPointerException.
		Bundle bundle = context
				.getPackageManager()
				.getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA).metaData;
		// Returns null when the key is absent or holds a non-string value.
		return bundle.getString(meta);
	}

	public static int getApplicationNodeMetaForInt(Context context, String meta)
			throws NameNotFoundException, NullPointerException {
		Bundle bundle = context
				.getPackageManager()
				.getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA).metaData;
		// Returns 0 when the key is absent or not an int.
		return bundle.getInt(meta);
	}

	public static Boolean getApplicationNodeMetaBoolean(Context context,
			String meta) throws NameNotFoundException, NullPointerException {
		Bundle bundle = context
				.getPackageManager()
				.getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA).metaData;
		// Returns false when the key is absent or not a boolean.
		return bundle.getBoolean(meta);
	}

	/**
	 * <pre>
	 *     获取标签
	 *     &lt;activity android:name="" enrty=""/>
	 * </pre>
	 * 
	 * @param context
	 * @param classActivity
	 *            AndroidManifest.xml 中元素 activity android:name=""
	 * @param meta
	 *            <meta-data android:name="" enrty=""/>
	 * @return
	 * @throws PackageManager.NameNotFoundException
	 * @throws NullPointerException
	 */
	public static String getActivityNodeMeta(Context context,
			Class<Activity> classActivity, String meta)
			throws NameNotFoundException, NullPointerException {
		ComponentName componentName = new ComponentName(context, classActivity);
		// GET_META_DATA is needed; without it metaData stays null.
		ActivityInfo mContext = context.getPackageManager().getActivityInfo(
				componentName, PackageManager.GET_META_DATA);
		Bundle bundle = mContext.metaData;
		return bundle.getString(meta);
	}

	/**
	 * <pre>
	 *     获取标签
	 *     &lt;service android:name="" enrty=""/>
	 * </pre>
	 * 
	 * @param context
	 * @param classService
	 *            AndroidManifest.xml 中元素 service android:name=""
	 * @param meta
	 *            <meta-data android:name="" enrty=""/>
	 * @return
	 * @throws PackageManager.NameNotFoundException
	 * @throws NullPointerException
	 */
	public static String getServiceNodeMeta(Context context,
			Class<Service> classService, String meta)
			throws NameNotFoundException, NullPointerException {
		ComponentName componentName = new ComponentName(context, classService);
		ServiceInfo mContext = context.getPackageManager().getServiceInfo(
				componentName, PackageManager.GET_META_DATA);
		Bundle bundle = mContext.metaData;
		return bundle.getString(meta);
	}

	/**
	 * <pre>
	 *     获取标签
	 *     &lt;receiver android:name="" enrty=""/>
	 * </pre>
	 * 
	 * @param context
	 * @param classBroadcastReceiver
	 *            AndroidManifest.xml 中元素 receiver android:name=""
	 * @param meta
	 *            <meta-data android:name="" enrty=""/>
	 * @return
	 * @throws PackageManager.NameNotFoundException
	 * @throws NullPointerException
	 */
	public static String getReceiverNodeMeta(Context context,
			Class<BroadcastReceiver> classBroadcastReceiver, String meta)
			throws NameNotFoundException, NullPointerException {
		ComponentName componentName = new ComponentName(context,
				classBroadcastReceiver);
		// PackageManager describes receivers with ActivityInfo, so the type here is ActivityInfo
		// rather than a receiver class.
		ActivityInfo mContext = context.getPackageManager().getReceiverInfo(
				componentName, PackageManager.GET_META_DATA);
		Bundle bundle = mContext.metaData;
		return bundle.getString(meta);
	}

}
