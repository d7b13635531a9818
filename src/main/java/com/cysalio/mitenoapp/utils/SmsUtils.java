package com.cysalio.mitenoapp.utils;

import android.telephony.SmsManager;

import java.util.regex.Pattern;

/**
 * 手机号校验与短信发送
 */
public class SmsUtils {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** 11 位、1 开头、第二位 3 到 9 的手机号 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile.trim()).matches();
	}

	/** 用本机发短信，长内容分条发送 */
	public static void sendMsg(String phone, String content) {
		SmsManager sms = SmsManager.getDefault();
		for (String part : sms.divideMessage(content)) {
			sms.sendTextMessage(phone, null, part, null, null);
		}
	}
}
