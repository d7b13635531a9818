/*
 * Builds a number string from two random digits, each 0 to 9, followed by the current epoch
 * milliseconds.
 */
package com.cysalio.axb.server.util;

public class LoveNoUtil {

	public static String generateLoveNo(){
		int randomNo1 = (int) (Math.random() * 10);
		int randomNo2 = (int) (Math.random() * 10);
		long time = System.currentTimeMillis();
		return new StringBuilder(String.valueOf(randomNo1))
		.append(String.valueOf(randomNo2))
		.append(String.valueOf(time))
		.toString();
	}
}
