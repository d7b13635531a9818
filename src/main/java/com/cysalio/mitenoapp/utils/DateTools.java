/*
 * Formats the current time and given dates as fixed-width text, returning an empty string for a
 * null date.
 */
package com.cysalio.mitenoapp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化
 */
public class DateTools {

	/** 当前时间 yyyy-MM-dd HH:mm:ss，可与同格式的时间字符串比较先后 */
	public static String getTime() {
		// The zero-padded, fixed-width 24-hour format makes string order match time order, which
		// is what allows comparing with compareTo.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** yyyy-MM-dd HH:mm，空日期为 "" */
	public static String setformatDateHelp(Date date) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}
}
