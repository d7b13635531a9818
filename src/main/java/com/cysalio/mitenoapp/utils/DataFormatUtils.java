/*
 * Formats dates for list display as year-month-day. It can also reduce server timestamp text to
 * its date part by trying several patterns in turn. A null input becomes "", and text that fits
 * none of the patterns comes back unchanged.
 */
package com.cysalio.mitenoapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 列表里的日期显示为 yyyy-MM-dd
 */
public class DataFormatUtils {

	public static String setformatDateHelp(Date date) {
		if (date == null) {
			return "";
		}
		// A new SimpleDateFormat is built per call because the class is not thread-safe to share.
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/** 服务器的 yyyy-MM-dd'T'HH:mm:ss 或 yyyy-MM-dd HH:mm:ss 文本取日期部分 */
	public static String setformatDateString(String date) {
		if (date == null) {
			return "";
		}
		// parse(String) reads from the start of the text and ignores anything left over, so the
		// first pattern that fits the leading part wins.
		String[] patterns = { "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" };
		for (String pattern : patterns) {
			try {
				// A lenient parser is used, so out-of-range fields roll over into the next month
				// or year instead of failing.
				Date d = new SimpleDateFormat(pattern).parse(date);
				return new SimpleDateFormat("yyyy-MM-dd").format(d);
			} catch (ParseException e) {
				// 试下一种格式
			}
		}
		// Only text that matches none of the three patterns is returned as given.
		return date;
	}
}
