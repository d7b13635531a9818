package com.cysalio.mitenoapp.utils;

import java.util.regex.Pattern;

/**
 * 短信相关：手机号校验
 */
public class SmsUtils {

	/** 中国大陆手机号：1 开头，第二位 3-9，共 11 位 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && MOBILE.matcher(mobiles.trim()).matches();
	}
}
