/*
 * Validates a mainland resident ID number. The input is turned into a 17-digit body, and a
 * 15-digit number is widened by inserting the century. The checks then run in order: digits only,
 * then a real birth date that is not in the future, then a known region code, then the check
 * character for 18-digit input. The first failure returns its message; "success" means every check
 * passed.
 */
package com.cysalio.mitenoapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 居民身份证号校验：15 或 18 位，地区码、出生日期有效，18 位的末位校验码正确
 */
public class IDCardValidate {

	private static final String SUCCESS = "success";
	/**
	 * Weight for each of the 17 body digits, used in order to form the checksum.
	 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/**
	 * Indexed by the weighted sum mod 11: a remainder of 0 gives '1' and 2 gives 'X'.
	 */
	private static final String CHECK_CODES = "10X98765432";
	/**
	 * Accepted first-two-digit region codes; the check compares only these two digits.
	 */
	private static final String[] PROVINCES = { "11", "12", "13", "14", "15", "21", "22", "23",
			"31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50",
			"51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91" };

	/**
	 * 号码有效时返回 "success"，否则返回错误说明
	 */
	public static String IDCardValidate(String idCard) throws ParseException {
		if (idCard == null) {
			return "身份证号码不能为空";
		}
		// Upper-casing lets a final lowercase 'x' match the 'X' check character.
		String id = idCard.trim().toUpperCase();
		String body;
		if (id.length() == 18) {
			body = id.substring(0, 17);
		} else if (id.length() == 15) {
			// A 15-digit number has a two-digit birth year after the 6-digit region code, so
			// inserting "19" turns it into the same 17-digit layout as an 18-digit body.
			body = id.substring(0, 6) + "19" + id.substring(6, 15);
		} else {
			return "身份证号码长度应该为15位或18位";
		}
		// For 18-digit input only the first 17 characters must be digits; the last one is checked
		// separately below.
		if (!body.matches("\\d{17}")) {
			return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字";
		}
		// Body characters 6 to 13 are the birth date as yyyyMMdd.
		String birth = body.substring(6, 14);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// With lenient parsing off, an impossible date such as month 13 or day 32 fails instead of
		// rolling over.
		format.setLenient(false);
		try {
			Date date = format.parse(birth);
			int year = Integer.parseInt(birth.substring(0, 4));
			// Years before 1900 are rejected, and so are dates later than now; a widened 15-digit
			// number always starts with 19.
			if (year < 1900 || date.after(new Date())) {
				return "身份证生日不在有效范围";
			}
		} catch (ParseException e) {
			return "身份证生日无效";
		}
		boolean province = false;
		for (String code : PROVINCES) {
			if (code.equals(body.substring(0, 2))) {
				province = true;
				break;
			}
		}
		if (!province) {
			return "身份证地区编码错误";
		}
		if (id.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (body.charAt(i) - '0') * WEIGHTS[i];
			}
			// Example: a weighted sum of 189 gives 189 % 11 = 2, so the 18th character must be
			// 'X'.
			if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
				return "身份证无效，不是合法的身份证号码";
			}
		}
		return SUCCESS;
	}
}
