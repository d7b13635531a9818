/*
 * Classifies the active network into private codes and answers whether the matching network is
 * connected. The codes are WIFI 1, CMWAP 2, CMNET 3 and ETHERNET 9, with -1 for no network or an
 * unhandled type. getAPNType feeds both availability checks. isAvilable shows a Toast when no
 * network is active, while isAvilabledown returns the same answer without any message. getAPNType
 * catches nothing, so exceptions from the connectivity service or NetworkInfo reach the callers of
 * all three methods.
 */
package com.cysalio.mitenoapp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.util.Log;
import android.widget.Toast;

@SuppressLint("DefaultLocale")
public class NetStateDown
{
	/**
	 * 移动电话的 CMWAP
	 */
	private static final int CMWAP = 2;
	/**
	 * 移动电话的 CMNET
	 */
	private static final int CMNET = 3;
	/**
	 * Wifi 连接
	 */
	private static final int WIFI = 1;
	
	/**
	 * 以太网 连接9
	 */
	private static final int ETHERNET = 9;

	/**
	 * 获取当前网络的类型：CMNET 、CMWAP、wifi
	 * 
	 * @param context
	 * @return
	 */
	@SuppressLint("DefaultLocale")
    public static int getAPNType(Context context)
	{
		// 网络类型的变量
		int netType = -1;
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			 NetworkInfo networkInfo=manager.getActiveNetworkInfo();
			 // No active network: return -1, which both availability checks treat as unavailable.
			 if (networkInfo == null)
			{
				return netType;
			}
			int nType = networkInfo.getType();

			Log.i("networkInfo.getExtraInfo()", "networkInfo.getExtraInfo() is "+networkInfo.getExtraInfo());
			System.err.println("=------------===="+nType);
			if (nType == ConnectivityManager.TYPE_MOBILE)
			{    
				Log.i("networkInfo.getExtraInfo()", "networkInfo.getExtraInfo() is "+networkInfo.getExtraInfo());
					// A null extra info is treated as CMWAP.
					if (networkInfo.getExtraInfo() != null && networkInfo.getExtraInfo().toLowerCase().equals("cmnet"))
					{
						// Case-insensitive, so "CMNET" also selects CMNET; an empty extra info is
						// not null but still fails the match and falls to CMWAP.
						netType = CMNET;
					} else
					{
						netType = CMWAP;
					}
			} else if (nType == ConnectivityManager.TYPE_WIFI)
			{
				netType = WIFI;
			} else if (nType == -1)
			{
				// A type of -1 uses the same name test, with no null check on the extra info.
				if (networkInfo.getExtraInfo().toLowerCase().equals("cmnet"))
				{
					netType = CMNET;
				} else
				{
					netType = CMWAP;
				}
			}
			else if (nType == ConnectivityManager.TYPE_ETHERNET)
			{
				netType = ETHERNET;
			}
		
		// Any other type, such as Bluetooth, is returned as -1.
		return netType;
	}

	public static boolean isAvilable(Context context)
	{
		boolean avi = false;
		// The code is mapped back to a platform type, so CMWAP and CMNET both read TYPE_MOBILE's
		// state and differ only in classification.
		int type = getAPNType(context);
		ConnectivityManager cmgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		switch (type)
		{
		case CMWAP:
			State wapState = cmgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
			if (NetworkInfo.State.CONNECTED == wapState)
			{
				
				avi = true;
			}
			break;
		case CMNET:
			State avState = cmgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
			if (NetworkInfo.State.CONNECTED == avState)
			{
				avi = true;
			}
			break;
		case WIFI:
			State wifiStateState = cmgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			if (NetworkInfo.State.CONNECTED == wifiStateState)
			{
				avi = true;
			}
			break;
		case ETHERNET:
			State ethernetState = cmgr.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET).getState();
			if (NetworkInfo.State.CONNECTED == ethernetState)
			{
				avi = true;
			}
			break;
		case -1:
			avi = false;
			// The Toast appears only for -1; a classified network that is not CONNECTED returns
			// false without a message.
			ShowMsg(context, "对不起，当前没有有效的网络连接！");
		}
		return avi;
	}

	public static void ShowMsg(Context mContext, String msg)
	{
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 判断当前网络是否可用，不弹出提示
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isAvilabledown(Context context)
	{
		boolean avi = false;
		// Uses the same code-to-network mapping as isAvilable, so the two methods always agree on
		// the boolean result.
		int type = getAPNType(context);
		ConnectivityManager cmgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		switch (type)
		{
		case CMWAP:
			State wapState = cmgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
			if (NetworkInfo.State.CONNECTED == wapState)
			{
				avi = true;
			}
			break;
		case CMNET:
			State avState = cmgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
			if (NetworkInfo.State.CONNECTED == avState)
			{
				avi = true;
			}
			break;
		case WIFI:
			State wifiStateState = cmgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			if (NetworkInfo.State.CONNECTED == wifiStateState)
			{
				avi = true;
			}
			break;
		case ETHERNET:
			State ethernetState = cmgr.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET).getState();
			if (NetworkInfo.State.CONNECTED == ethernetState)
			{
				avi = true;
			}
			break;
		case -1:
			avi = false;
		}
		return avi;
	}
}
