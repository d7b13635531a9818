/*
 * String helpers: splitting text into arrays, lists and maps, building numbers from the current
 * time plus random digits, and replacing a file name's base with a UUID.
 */
package com.cysalio.axb.server.util;

import com.cysalio.axb.server.util.dateformat.DateUtil;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 功能描述：字符串相关处理工具类
 */
public class StringUtil {

	public static List<String> toList(String str) {
		return Arrays.asList(toArray(str));
	}

	public static List<String> toList(String str, String pattern) {
		return Arrays.asList(toArray(str, pattern));
	}

	public static String[] toArray(String str) {
		return toArray(str, ",");
	}

	/**
	 * The pattern is a regular expression, so "." or "|" must be escaped; null or "" returns null,
	 * not an empty array.
	 */
	public static String[] toArray(String str, String pattern) {
		if (str == null || "".equals(str)) {
			return null;
		}
		return str.split(pattern);
	}

	public static Map<String, String> toMap(String str, String pattern1, String pattern2) {
		Map<String, String> map = new HashMap<String, String>();
		if (str == null || "".equals(str)) {
			return map;
		}
		String[] strArr = toArray(str, pattern1);
		if (strArr != null && strArr.length > 0) {
			for (String value : strArr) {
				String[] arr = toArray(value, pattern2);
				// Only pieces that split into exactly two parts are kept: with "," and "=",
				// "a=1,b,c=2=3" gives {a=1}, and a repeated key keeps its last value.
				if (arr != null && arr.length == 2) {
					map.put(arr[0], arr[1]);
				}
			}
		} else {
			return map;
		}
		return map;
	}
	//生成用户编号
	public static  String getUserNo(String type)throws Exception{
		// The result is type, then yyMMddHHmm, then "r", then four digits from randomFour, using
		// the current second as the divisor.
		return type +DateUtil.getStringTime()+"r"+RandomUtil.randomFour(
				Integer.parseInt(DateUtil.getSecond(new Date())));
	}
	public static String getLoveNo(String type) throws Exception{
		return "ln_"+type +DateUtil.getStringTime()+RandomUtil.randomFour(
				Integer.parseInt(DateUtil.getSecond(new Date())));
	}
	
	//修改文件名称
	public static String toNewName(String str){
		
		String	uuid = UUID.randomUUID().toString();//产生uuid
		// Everything before the first dot is replaced and the text after the last dot is kept, so
		// "a.b.png" becomes a UUID plus ".png"; a name with no dot makes substring throw.
		String strStart = str.substring(0,str.indexOf("."));//文件名称
		String strEnd = str.substring(str.lastIndexOf(".")+1);//后缀名
		String str1 = strStart.replace(strStart, uuid);//替换名称
		return str1 + "." + strEnd;//拼接新文件名
	}
}
