/*
 * Random helpers that use SecureRandom: alphanumeric codes, a four-digit numeric string and a
 * bounded int; main only prints sample output.
 */
package com.cysalio.axb.server.util;

import com.cysalio.axb.server.util.dateformat.DateUtil;

import java.security.SecureRandom;
import java.util.Date;

/**
 * 随机验证码相关功能
 * 
 */
public class RandomUtil {
	/**
	 * Holds 36 symbols, digits then lowercase letters, and each code character is picked uniformly
	 * from them.
	 */
	private static final String[] randCode = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "q", "w", "e", "r", "t", "y", "u", "i", "o",
			"p", "a", "s", "d", "f", "g", "h", "j", "k", "l", "z", "x", "c",
			"v", "b", "n", "m",

	};

	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * 创建一个随机字符串
	 */
	public static String randomCode(Integer codeLength) throws Exception {
		StringBuffer code = new StringBuffer();
		// Null or 0 selects the default length of 4, and a negative length skips the loop and
		// returns "".
		if (codeLength == null || codeLength == 0) {
			codeLength = 4;
		}
		for (int i = 0; i < codeLength; i++) {
			code.append(randCode[RANDOM.nextInt(randCode.length)]);
		}
		return code.toString();
	}

	public static String randomCode() throws Exception {
		return randomCode(0);
	}

	public static String randomFour(Integer code) throws Exception {
		// 浮点除法：code 为 0 时不抛异常
		String str = ((int) Math.floor(RANDOM.nextDouble() * Integer.MAX_VALUE
				/ code)) + "";
		// Values with four or more digits keep their last four, and values from 0 to 999 get 1000
		// added, so 57 becomes "1057".
		if (str.length() >= 4) {
			return str.substring(str.length() - 4);
		} else {
			return (Integer.parseInt(str) + 1000) + "";
		}
	}

	public static int random(Integer code) throws Exception {
		// For a positive code the result lies in [0, code), so random(33) gives a value from 0 to
		// 32.
		return (int) Math.floor((RANDOM.nextDouble() * code));
	}

	public static void main(String[] args) throws Exception {
		System.out.println(randomFour(Integer.parseInt(DateUtil
				.getSecond(new Date()))));
		System.out.println(random(33));
		String[] strs = new String[13];
		for (int i = 0; i <= 12; i++) {
			strs[i] = "abc_" + i;
		}
		System.out.println(strs[random(strs.length)]);
	}
}
