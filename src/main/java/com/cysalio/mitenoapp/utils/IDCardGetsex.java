package com.cysalio.mitenoapp.utils;

/**
 * 由身份证号得到性别：18 位取第 17 位，15 位取第 15 位，奇数为男，偶数为女
 */
public class IDCardGetsex {

	/**
	 * @return "男"、"女"，号码无法识别时为 ""
	 */
	public static String getSex(String idCard) {
		String sex = getSexint(idCard);
		return "1".equals(sex) ? "男" : "2".equals(sex) ? "女" : "";
	}

	/**
	 * @return "1"（男）、"2"（女），号码无法识别时为 ""
	 */
	public static String getSexint(String idCard) {
		if (idCard == null) {
			return "";
		}
		String id = idCard.trim();
		int index = id.length() == 18 ? 16 : id.length() == 15 ? 14 : -1;
		if (index < 0 || !Character.isDigit(id.charAt(index))) {
			return "";
		}
		return (id.charAt(index) - '0') % 2 == 1 ? "1" : "2";
	}
}
