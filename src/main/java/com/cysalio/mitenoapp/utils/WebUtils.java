package com.cysalio.mitenoapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cysalio.frame.network.utils.RuntimeUtils;

/**
 * 网页地址后附加的当前用户参数
 */
public class WebUtils {

	/** ?userId=..&amp;deviceId=..&amp;regionCode=..，取自登录时保存的 userInfo */
	public static String generateURLArguments(Context context) {
		SharedPreferences info = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		return "?userId=" + info.getInt("userId", 0)
				+ "&deviceId=" + RuntimeUtils.getDeviceId(context)
				+ "&regionCode=" + info.getString("regionCode", "");
	}
}
