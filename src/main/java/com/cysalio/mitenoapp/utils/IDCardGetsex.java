/*
 * Reads the sex from a resident ID number using the parity of one digit, returning an empty string
 * when that digit cannot be found. Both public methods share genderDigit and differ only in how
 * they label the result.
 */
package com.cysalio.mitenoapp.utils;

/**
 * 由身份证号取性别：18 位看第 17 位，15 位看末位，奇数为男
 */
public class IDCardGetsex {

	private static int genderDigit(String idCard) {
		if (idCard == null) {
			return -1;
		}
		String id = idCard.trim();
		char c;
		if (id.length() == 18) {
			// charAt(16) is the 17th character, the last digit of the sequence code in an 18-digit
			// number.
			c = id.charAt(16);
		} else if (id.length() == 15) {
			c = id.charAt(14);
		} else {
			return -1;
		}
		// A non-digit at that position, or a length other than 15 or 18, gives -1, which callers
		// turn into "".
		return Character.isDigit(c) ? c - '0' : -1;
	}

	/** "男"、"女"，号码不对时为 "" */
	public static String getSex(String idCard) {
		int digit = genderDigit(idCard);
		if (digit < 0) {
			return "";
		}
		// An odd digit means male: 3 gives "男", 4 gives "女".
		return digit % 2 == 1 ? "男" : "女";
	}

	/** "1" 男、"2" 女，号码不对时为 "" */
	public static String getSexint(String idCard) {
		int digit = genderDigit(idCard);
		if (digit < 0) {
			return "";
		}
		return digit % 2 == 1 ? "1" : "2";
	}
}
