package com.cysalio.mitenoapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 身份证号校验（15 位或 18 位）：地区码、出生日期、18 位的校验码
 */
public class IDCardValidate {

	private static final List<String> PROVINCES = Arrays.asList("11", "12", "13", "14", "15", "21", "22", "23",
			"31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53",
			"54", "61", "62", "63", "64", "65", "71", "81", "82", "91");
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * @return 号码有效时为 "success"，否则为错误说明
	 */
	public static String IDCardValidate(String idCard) throws ParseException {
		String id = idCard == null ? "" : idCard.trim().toUpperCase();
		if (id.length() != 15 && id.length() != 18) {
			return "身份证号码长度应该为15位或18位";
		}
		String core = id.length() == 18 ? id.substring(0, 17) : id.substring(0, 6) + "19" + id.substring(6);
		if (!core.matches("\\d{17}")) {
			return "身份证号码除最后一位外都应为数字";
		}
		if (!PROVINCES.contains(core.substring(0, 2))) {
			return "身份证地区编码错误";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		Date birthday;
		try {
			birthday = format.parse(core.substring(6, 14));
		} catch (ParseException e) {
			return "身份证生日无效";
		}
		Calendar earliest = Calendar.getInstance();
		earliest.set(1900, Calendar.JANUARY, 1);
		if (birthday.after(new Date()) || birthday.before(earliest.getTime())) {
			return "身份证生日不在有效范围";
		}
		if (id.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (core.charAt(i) - '0') * WEIGHTS[i];
			}
			if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
				return "身份证无效，不是合法的身份证号码";
			}
		}
		return "success";
	}
}
