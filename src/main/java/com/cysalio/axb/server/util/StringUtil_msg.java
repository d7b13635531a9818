/*
 * Turns any value into text for callers that must never receive null.
 */
package com.cysalio.axb.server.util;

/**
 * 配置值转字符串
 */
public class StringUtil_msg {

	/**
	 * null gives "", anything else its toString.
	 */
	public static String objToStr(Object obj) {
		return obj == null ? "" : obj.toString();
	}
}
